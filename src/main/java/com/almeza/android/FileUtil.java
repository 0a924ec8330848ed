/*
 * Package-private helpers over java.io.File for a cache path under the app's external storage,
 * emptying a directory tree, and checking, creating or deleting single paths. Outcomes are
 * reported as booleans rather than exceptions.
 */
package com.almeza.android;

import android.app.Activity;

import java.io.File;

class FileUtil {


    /**
     * 外部缓存文件路径
     */
    static String externalCacheDir(){
        Activity activity = ActivityManager.getActivity();
        // Appends files/cache/ to the parent of the external files directory, trailing slash
        // included, so names can be concatenated directly.
        return activity.getExternalFilesDir(null).getParent()+"/files/"+"cache/";
    }


    /**
     * 删除文件夹内所有内容
     *
     * @param filePathAndName String 文件夹路径及名称 如c:/fqf
     * @return boolean
     */
    static boolean delDirectory(String filePathAndName) {
        // Passes false, so the contents go but the named folder stays.
        return delDirectory(filePathAndName,false);
    }

    /**
     * 删除文件夹内所有内容
     *
     * @param filePathAndName String 文件夹路径及名称 如c:/fqf
     * @param delfolder       boolean 是否删除
     * @return boolean
     */
    private static boolean delDirectory(String filePathAndName, boolean delfolder) {
        boolean deleted = false;
        try {
            File myFilePath = new File(filePathAndName);
            if (myFilePath.exists() && myFilePath.isDirectory()) {

                File[] files = myFilePath.listFiles();

                // Subfolders are removed recursively with delfolder true; the first failed delete
                // returns false at once and leaves the rest in place, and a null listing throws
                // and ends in false.
                for (File file : files) {
                    if (file.isFile()) {
                        if (!file.delete()) return false;
                    } else {
                        if(!delDirectory(file.getAbsolutePath(),true)) return false;
                    }
                }
                if (delfolder)
                if (!myFilePath.delete()) return false;
                // True only when the path was an existing directory and every delete succeeded.
                deleted = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleted;
    }

    /**
     * 判断文件夹是否存在
     *
     * @return 存在且为文件夹时返回true
     */
    static boolean isDirectoryExist(String filePathAndName) {
        File myFilePath = new File(filePathAndName);
        if (!(myFilePath.exists() && myFilePath.isDirectory())) {
            return false;
        }
        return true;
    }


    /**
     * 文件夹不存在时创建
     *
     * @return 创建成功时返回true
     */
    static boolean addDirectory(String filePathAndName) {
        File myFilePath = new File(filePathAndName);
        if (!myFilePath.exists()) {
            // mkdir creates one level only, so a missing parent gives false; an existing path also
            // returns false.
            return myFilePath.mkdir();
        }
        return false;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath 文件路径
     * @return 存在时返回true
     */
   public static boolean isFileExist(String filePath) {

        File f = new File(filePath);

        // True for directories as well as files.
        return f.exists();

    }


    /**
     * 删除文件
     * @param path 文件路径
     * @return 删除成功时返回true
     */
    static boolean delFile(String path){

        File f = new File(path);
        if(!f.exists())
            return false;
        return f.delete();

    }

}
