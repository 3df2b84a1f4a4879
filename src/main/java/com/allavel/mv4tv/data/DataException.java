/*
 * Checked exception carrying only a message, with no cause attached.
 */
package com.allavel.mv4tv.data;

/**
 * 数据异常
 */
@SuppressWarnings("serial")
public final class DataException extends Exception {
    public DataException(String s) {
        super(s);
    }
}
