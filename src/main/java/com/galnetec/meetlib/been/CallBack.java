/*
 * Holds a decoded answer; the tests expect data to be the answer's data object.
 */
package com.galnetec.meetlib.been;

public class CallBack {
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
