package com.elrorio.util.filter;

public interface FilterFactory {

    Filter createFilter(String pattern) throws FilterException;
}
