/*
 * Read-only record of a content text, a worker string and a long time that defaults to 0.
 */
package com.mall.jsd.bean;

public class ConnectModel {

    String content;
    long time;
    String worker;

    public String getContent() {
        return content;
    }

    public long getTime() {
        return time;
    }

    public String getWorker() {
        return worker;
    }
}
