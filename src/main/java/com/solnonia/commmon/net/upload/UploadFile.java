/*
 * Plain data holder describing one file part sent by UploadFileManager's multipart upload.
 */
package com.solnonia.commmon.net.upload;

public class UploadFile {

	public String name;//服务器端接受的参数名称
	public String filePath;//文件的路径，绝对路径
	public String newName;//文件重命名到服务器后的命名称
}
