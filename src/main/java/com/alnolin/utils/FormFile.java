/*
 * Holds one file part for an upload form: a file name, a form field name, a content type and a
 * type label. The content is given either as a byte array or as a stream opened on a File. Each
 * constructor sets at most one of data and inStream and leaves the other null.
 */
package com.alnolin.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

/**
 * 上传请求表单文件内容类
 */
public class FormFile {
    private byte[] data;
    private InputStream inStream;
    private File file;
    private String fileType;
    private String filname;
    private String formname;

    /**
     * This default is kept whenever a constructor receives a null content type.
     */
    private String contentType = "application/octet-stream"; 
    
    public FormFile(String filname, File file, String formname, String contentType,String fileType) {
        this.filname = filname;
        this.formname = formname;
        this.file = file;
        this.fileType = fileType;
        try {
                // The stream is opened here rather than on demand; if the file is missing, the
                // error is logged and inStream stays null.
                this.inStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
               Logger.e("Exception", "", e);
        }
        if(contentType !=null) this.contentType = contentType;
    }
    
    
    public FormFile(String filname, byte[] data, String formname, String contentType,String fileType) {
        this.data = data;
        this.filname = filname;
        this.formname = formname;
        this.fileType = fileType;
        if(contentType!=null) this.contentType = contentType;
        

    }

    
    public String getContentType() {
        return contentType;
    }

    public byte[] getData() {
        return data;
    }

    public File getFile() {
        return file;
    }

    public String getFileType() {
        return fileType;
    }
    
    
    public String getFilname() {
        return filname;
    }

    public String getFormname() {
        return formname;
    }

    public InputStream getInStream() {
        // Returns the stream opened at construction rather than a new one on each call.
        return inStream;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
    
    public void setFilname(String filname) {
        this.filname = filname;
    }

    public void setFormname(String formname) {
        this.formname = formname;
    }


}
