package com.lannonex.image;

import java.util.List;

/**用于显示图片的文件夹，里面有多少图片等信息
 */
public class ImageFolder
{
    // 文件夹的名称
    public String folderName;
    // 文件夹里面的图片数量
    public int imageCount = 0;
    // 该文件夹内图片的路径
    public List<String> imagePaths;
}
