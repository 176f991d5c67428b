/*
 * Describes a file entry by name, path, last update time and error message, with values taken
 * either from a JSON string or straight from two arguments.
 */
package com.ironsource.sdk.data;

public class SSAFile extends SSAObj {

    private String fileKey = "file";
    private String pathKey = "path";
    private String lastUpdateTimeKey = "lastUpdateTime";

    private String file;
    private String path;
    private String errMsg;
    private String lastUpdateTime;

    /**
     * The "file" value is stored as is; it is not parsed as JSON.
     */
    public SSAFile(String json) {
        super(json);
        if(containsKey(fileKey))
            setFile(getString(fileKey));

        if(containsKey(pathKey))
            setPath(getString(pathKey));

        // parse last update time
        if(containsKey(lastUpdateTimeKey))
            setLastUpdateTime(getString(lastUpdateTimeKey));

    }

    /**
     * This constructor goes through SSAObj's no-argument constructor, so the backing JSON object
     * is empty and containsKey or getString find none of these values.
     */
    public SSAFile(String file, String path) {
        setFile(file);
        setPath(path);
    }

    private void setFile(String file) {
        this.file = file;
    }

    private void setPath(String path) {
        this.path = path;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public String getFile() {
        return file;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getPath() {
        return path;
    }

    /**
     * errMsg is never read from JSON and is set only through this setter.
     */
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

}
