/*
 * Request parameters holding one image string to be written to a file.
 */
package com.tencent.solromex.social.core.web.proto;

//图片是base64编码
public class SaveImageToFileParam extends CommonParam {
    public String image;
}
