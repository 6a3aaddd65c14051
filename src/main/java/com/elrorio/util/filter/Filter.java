package com.elrorio.util.filter;

public interface Filter {

    boolean accept(String text);
}
