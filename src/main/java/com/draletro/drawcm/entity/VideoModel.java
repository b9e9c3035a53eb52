/*
 * Builds fixed, in-memory lists of video entries for display, with no network or storage access.
 * Each entry pairs a cover image link and a title with a playable video link, and it may also
 * carry a short description line. Callers build entries through one of two constructors, or they
 * get ready-made lists from the two static factories. Each factory call creates a fresh list, so
 * no list is shared between calls.
 */
package com.draletro.drawcm.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain data holder with public mutable fields. Nothing here checks the values, and nothing
 * copies them, so any caller can change an entry after it is built.
 */
public class VideoModel {
    /**
     * The link to the preview image. In the bundled data this is always a full image URL string.
     */
    public String cover;
    public String name;
    /**
     * An optional secondary text. It stays null for entries built with the three-argument
     * constructor, so display code has to handle null here.
     */
    public String des;
    /**
     * Despite the name, every bundled entry stores a full video URL here, not a resource id. It is
     * always the last constructor argument.
     */
    public String rawId;

    /**
     * This form leaves des null. getVideos1 uses it for both of its entries.
     */
    public VideoModel(String cover, String name, String rawId) {
        this.cover = cover;
        this.name = name;
        this.rawId = rawId;
    }

    /**
     * The argument order is cover, name, des, rawId. Swapping des and rawId would compile, because
     * both are Strings, but the video link would then land in the text field.
     */
    public VideoModel(String cover, String name, String des,String rawId) {
        this.cover = cover;
        this.name = name;
        this.des = des;
        this.rawId = rawId;
    }

    /**
     * Returns a new two-element list in insertion order. Both entries come from the three-argument
     * constructor, so des is null in each, and any caller that reads des must handle that.
     */
    public static List<VideoModel> getVideos1(){
        List<VideoModel> videoList = new ArrayList<>();
        // The long string arguments are copied verbatim and never parsed. Keep the argument order
        // as cover link, title, then video link, which is the last argument.
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fbjh%2Fvideo%2F92626a603f84128a2ed82ad7c617ddaa.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=fa873a7155f5c37c15dd776181bfdd10", "经典几何题，证明AD=BC，很多人有点懵", "https://vd4.bdstatic.com/mda-kepydigv9cikdh9m/sc/mda-kepydigv9cikdh9m.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629202942-0-0-d32e30af85edee4a504ec19e241287e8&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D1146966888%2C149837417%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=b38553efdbf84f93bca9a80c84a8946e", "有难度的一道几何题，学会分析与思考非常重要", "https://vd4.bdstatic.com/mda-mga1uigjze08693x/hd/cae_h264_clips/1626225654710115794/mda-mga1uigjze08693x.mp4?auth_key=1629202972-0-0-cac3a0b55be9a2435bbf301cf5fdb308&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));

        // The caller gets its own ArrayList. Adding to or removing from it does not affect any
        // later call.
        return videoList;
    }
    /**
     * Returns a new ten-element list. Every entry has des set to a text that begins with a number.
     * The list order follows those numbers downward, from 2541 for the first entry to 1645 for the
     * last. Nothing sorts the list at runtime, so any new entry must be inserted at the matching
     * position to keep that order.
     */
    public static List<VideoModel> getVideos2(){
        List<VideoModel> videoList = new ArrayList<>();
        // The third argument fills des. Each des here is a numeric count followed by a fixed
        // suffix. The value is stored as plain text and never parsed.
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F653fdb8f0bfaae93fe344231e0e0ce42.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=9823008cecaa06fb5343c69d39ff3d23", "三种方法解决一道网红几何题，初中高中都可以轻松解决！", "2541次学习", "https://vd3.bdstatic.com/mda-mfc1sv5v8430pzv0/sc/cae_h264_clips/1623548469457349596/mda-mfc1sv5v8430pzv0.mp4?auth_key=1629201860-0-0-e5325eddf5ec7127131121b3794dd64b&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D772750432%2C1653840357%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=eab4bc90d9b77d2f8cca47a783ac940b", "初中几何求面积，方法很独特！", "2100次学习", "https://vd3.bdstatic.com/mda-mhd0w8tziug828cu/fhd/cae_h264_nowatermark/1628932845762411028/mda-mhd0w8tziug828cu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629201894-0-0-6486df3b92e7c8ff93d2fc33c52085ff&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F2ede9fa9b2a622350b69e69f144f97be.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=967630eebb61db60c7462fd0b1859059", "平面几何，构思巧妙的难题，学渣一招化解！", "2076次学习", "https://vd2.bdstatic.com/mda-maegab0kzkx74h2b/sc/cae_h264_clips/1610681967/mda-maegab0kzkx74h2b.mp4?auth_key=1629201978-0-0-b4e8e5cd9c08d2c7bb3c89737202eaff&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F5ddce9ec637c7dc58d29b2f98ea5f8dd.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=262ab8be76644224b2aac6bbe34f75a9", "求角度的方法太给力，完美解法不可思议", "1987次学习", "https://vd4.bdstatic.com/mda-mc9tia9vik5a3jk7/fhd/cae_h264_nowatermark/1615375994/mda-mc9tia9vik5a3jk7.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629202039-0-0-2dc13a66332cb1247ffee62ceeefff87&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F2814fa1980cdb0a623edefd4efeafa33.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=509723703f9b7ad55d907f2699e1557e", "求两个非特殊角的和，这方法简直就是秒解！", "1902次学习", "https://vd4.bdstatic.com/mda-jisua1mq6sr3qmfy/sc/mda-jisua1mq6sr3qmfy.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629202624-0-0-86de58eafb286bd68c64642f2e6a1cbb&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ff7.baidu.com%2Fit%2Fu%3D745384436%2C3942890807%26fm%3D222%26app%3D108%26f%3DJPEG&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=4d259c458c8b14b5b9a44108020e11a1", "立体几何", "1822次学习", "https://vd2.bdstatic.com/mda-mf535tx6bewrgz98/sc/cae_h264_clips/1622946142299664419/mda-mf535tx6bewrgz98.mp4?auth_key=1629202651-0-0-a98f0ad16adbe7cd82ed7327fd393213&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2F1529408400f67c234d00dd59bc03e76086cda4779d.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=f37b5125a017069480291749cc4961d7", "几何图形求面积，这个几何模型很重要，初中经常遇到！", "1821次学习", "https://vd2.bdstatic.com/mda-ifituk2nurpbphvc/sc/mda-ifituk2nurpbphvc.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629202702-0-0-1c764d5e375f1fa323809d19e0270bd2&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F7e9cf47a8769e8fbeadc121cad7626a4.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=82be125e9223e93715e171221e9a0da4", "辅助线一出，豁然开朗！平面几何就是这么奇妙！", "1733次学习", "https://vd2.bdstatic.com/mda-kmuy6i78xu60h962/sc/cae_h264_clips/1609253483/mda-kmuy6i78xu60h962.mp4?auth_key=1629202738-0-0-e579cc25cc4888ee2c1a625e836c7dcd&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Ftukuimg.bdstatic.com%2Fprocessed%2F11f25bfb14876d7e6ea15449444d9208.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=2a9755a89fde19ec462b0243bc124ac6", "平面几何，拓展思路，就要做经典题！", "1698次学习", "https://vd3.bdstatic.com/mda-kmkdkex5g7141c44/sc/cae_h264_clips/1608514870/mda-kmkdkex5g7141c44.mp4?auth_key=1629202783-0-0-158caeff5594e7e15bf765e6dce31f97&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        videoList.add(new VideoModel("https://gimg0.baidu.com/gimg/src=http%3A%2F%2Fpic.rmb.bdstatic.com%2Fa5178a8c3f32340cdd9a8cc0dcf5435f.jpeg&refer=http%3A%2F%2Fwww.baidu.com&app=0&size=f672_448&n=0&g=0n&q=80?sec=0&t=4e61ba34d61df4cc5c0a41f13f29b516", "一道经典几何题，特适合刚学几何的孩子，一道题教你几何题怎么做", "1645次学习", "https://vd2.bdstatic.com/mda-jiuvt1hd3j54n3hu/sc/mda-jiuvt1hd3j54n3hu.mp4?v_from_s=hkapp-haokan-nanjing&auth_key=1629202814-0-0-19d09f1f283c7cf5602d0763589538bd&bcevod_channel=searchbox_feed&pd=1&pt=3&abtest="));
        // As with getVideos1, each call builds and returns a separate mutable list.
        return videoList;
    }
}
