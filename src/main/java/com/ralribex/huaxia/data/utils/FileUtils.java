package com.ralribex.huaxia.data.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class FileUtils {
    /**
     * read file buffer from path
     * @param filePath the file path to read
     * @throws IOException IOException
     */
    public static void readToBuffer(StringBuffer buffer, String filePath) throws IOException {
        InputStream is = new FileInputStream(filePath);
        String line; // 用来保存每行读取的内容
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        line = reader.readLine(); // 读取第一行
        while (line != null) { // 如果 line 为空说明读完了
            buffer.append(line); // 将读到的内容添加到 buffer 中
            buffer.append("\n"); // 添加换行符
            line = reader.readLine(); // 读取下一行
        }
        reader.close();
        is.close();
    }

    /**
     * read input stream buffer from inputStream
     * @param inputStream the stream to read
     * @throws IOException IOException
     */
    public static void readToBuffer(StringBuffer buffer, InputStream inputStream) throws IOException {
        String line; // 用来保存每行读取的内容
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        line = reader.readLine(); // 读取第一行
        while (line != null) { // 如果 line 为空说明读完了
            buffer.append(line); // 将读到的内容添加到 buffer 中
            buffer.append("\n"); // 添加换行符
            line = reader.readLine(); // 读取下一行
        }
        reader.close();
        inputStream.close();
    }
    
    /**
     * read file buffer from path
     * @param path the file path to read
     * @return the file to string
     * @throws IOException IOException
     */
    public static String readFile(String path) throws IOException {
        StringBuffer buffer = new StringBuffer();
        readToBuffer(buffer, path);
        return buffer.toString();
    }
    
    /**
     * read the inputStream
     * @param inputStream the input stream to read
     * @throws IOException IOException
     */
    public static String readInputStream(InputStream inputStream) throws IOException {
        StringBuffer buffer = new StringBuffer();
        readToBuffer(buffer, inputStream);
        return buffer.toString();
    }
    
    /**
     * copy file from source to destination
     * @param sourceFile source file
     * @param destinationFile destination file
     * @throws IOException when the source can't be read or the copy can't be written whole
     */
    public static void copy(File sourceFile,File destinationFile) throws IOException {
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try{
            fileInputStream = new FileInputStream(sourceFile);
            fileOutputStream = new FileOutputStream(destinationFile);
            int length = -1;
            byte[] buffer = new byte[1024];
            while((length = fileInputStream.read(buffer)) > 0){
                fileOutputStream.write(buffer, 0, length);
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally {
            try{
                fileInputStream.close();
                fileOutputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
    
    /**
     * copy the stream from inputStream to outputStream
     * @param inputStream input
     * @param outputStream output
     * @throws IOException when the input can't be read or the output can't be written whole
     */
    public static void copy(InputStream inputStream, OutputStream outputStream) throws IOException {
        try{
            int length = -1;
            byte[] buffer = new byte[1024];
            while((length = inputStream.read(buffer)) > 0){
                outputStream.write(buffer, 0, length);
            }
        }catch(Exception e){
            e.printStackTrace();
            throw e;
        }finally {
            try{
                inputStream.close();
                outputStream.close();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
