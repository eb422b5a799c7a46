/*
 * Wraps a single list of ConfigBufcfs entries, with accessors and a toString that delegates to the
 * list's own toString; ConfigBuff holds one of these in its cfgs field.
 */
package com.privavel.bean.http;

import java.io.Serializable;
import java.util.List;

public class ConfigCfgs implements Serializable {
    public static final long serialVersionUID = -4514205488657621625L;
    public List<ConfigBufcfs> bufcfs;

    public List<ConfigBufcfs> getBufcfs() {
        return bufcfs;
    }

    public void setBufcfs(List<ConfigBufcfs> bufcfs) {
        this.bufcfs = bufcfs;
    }

    @Override
    public String toString() {
        return "{" +
                "bufcfs=" + bufcfs +
                '}';
    }
}
