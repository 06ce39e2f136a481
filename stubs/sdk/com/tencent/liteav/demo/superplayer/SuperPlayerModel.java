// Stand-in for the SuperPlayer UI kit's media description (com.tencent.liteav.demo.superplayer), which is
// demo source no registry serves.
package com.tencent.liteav.demo.superplayer;

public class SuperPlayerModel {
    public String url;
    public String title;
}
