package com.android.cdpcloud.utilities;

public interface SendEmail {
    /**
     * 发送email
     * @param objs 变参
     */
    public void send(Object... objs);
}
