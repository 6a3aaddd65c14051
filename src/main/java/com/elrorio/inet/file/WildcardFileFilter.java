/*
 * Adapts WildcardFilter to JFileFilter. The pattern is handed to a WildcardFilter once, and each
 * accepts call tests only the value of the file's getFilename.
 */
package com.elrorio.inet.file;

import com.elrorio.util.filter.WildcardFilter;

/**
 * Accepts the files whose name matches a wildcard pattern.
 */
public class WildcardFileFilter implements JFileFilter
{
    private final WildcardFilter filter;

    public WildcardFileFilter(String pattern)
    {
        this.filter = new WildcardFilter(pattern);
    }

    public boolean accepts(JFile file)
    {
        return filter.accept(file.getFilename());
    }
}
