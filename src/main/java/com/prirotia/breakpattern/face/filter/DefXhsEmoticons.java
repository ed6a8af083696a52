/*
 * Static tables for a fixed set of bracketed emoticon tags. The array pairs each asset path with
 * its tag and keeps a fixed order. The first map resolves a tag to its asset path, and the second
 * resolves the same tag to a network image address. All three list the same 24 tags in the same
 * order, so adding or renaming an emoticon means changing all three.
 */
package com.prirotia.breakpattern.face.filter;

import java.util.HashMap;

public class DefXhsEmoticons {
    /**
     * A relative folder prefix ending in a slash. It is not final, so it must stay declared above
     * the array and the static blocks: static fields initialize in text order, and if it came
     * later, the prefix would read as "null".
     */
    private static String floderName = "bk_face_xiaojiu/";
    /**
     * Each entry is the asset path and the tag, separated by a comma, with the tag last. The array
     * order, unlike the maps' order, is fixed.
     */
    public static String[] xhsEmoticonArray = {
            floderName +"开怀大笑.png,[开怀大笑]",
            floderName +"大哭.png,[大哭]",
            floderName +"花痴.png,[花痴]",
            floderName +"惊吓.png,[惊吓]",
            floderName +"害羞.png,[害羞]",
            floderName +"生气.png,[生气]",
            floderName +"可爱.png,[可爱]",
            floderName +"同意.png,[同意]",
            floderName +"赞.png,[赞]",
            floderName +"滑稽.png,[滑稽]",
            floderName +"流口水.png,[流口水]",
            floderName +"放电.png,[放电]",
            floderName +"大佬.png,[大佬]",
            floderName +"委屈.png,[委屈]",
            floderName +"惊讶.png,[惊讶]",
            floderName +"尴尬.png,[尴尬]",
            floderName +"无语.png,[无语]",
            floderName +"晕.png,[晕]",
            floderName +"嫌弃.png,[嫌弃]",
            floderName +"佩服.png,[佩服]",
            floderName +"疑问.png,[疑问]",
            floderName +"撩.png,[撩]",
            floderName +"吃瓜.png,[吃瓜]",
            floderName +"打头.png,[打头]",
    };

    /**
     * Keys include the square brackets, so a lookup must use the full tag; get returns null for
     * any tag not listed here.
     */
    public static final HashMap<String, String> sXhsEmoticonHashMap = new HashMap<>();
    static {
        // The path for each tag is built with the same prefix and file name as its array entry.
        sXhsEmoticonHashMap.put("[开怀大笑]", floderName +"开怀大笑.png");
        sXhsEmoticonHashMap.put("[大哭]", floderName +"大哭.png");
        sXhsEmoticonHashMap.put("[花痴]", floderName +"花痴.png");
        sXhsEmoticonHashMap.put("[惊吓]", floderName +"惊吓.png");
        sXhsEmoticonHashMap.put("[害羞]", floderName +"害羞.png");
        sXhsEmoticonHashMap.put("[生气]", floderName +"生气.png");
        sXhsEmoticonHashMap.put("[可爱]", floderName +"可爱.png");
        sXhsEmoticonHashMap.put("[同意]", floderName +"同意.png");
        sXhsEmoticonHashMap.put("[赞]", floderName +"赞.png");
        sXhsEmoticonHashMap.put("[滑稽]", floderName +"滑稽.png");
        sXhsEmoticonHashMap.put("[流口水]", floderName +"流口水.png");
        sXhsEmoticonHashMap.put("[放电]", floderName +"放电.png");
        sXhsEmoticonHashMap.put("[大佬]", floderName +"大佬.png");
        sXhsEmoticonHashMap.put("[委屈]", floderName +"委屈.png");
        sXhsEmoticonHashMap.put("[惊讶]", floderName +"惊讶.png");
        sXhsEmoticonHashMap.put("[尴尬]", floderName +"尴尬.png");
        sXhsEmoticonHashMap.put("[无语]", floderName +"无语.png");
        sXhsEmoticonHashMap.put("[晕]", floderName +"晕.png");
        sXhsEmoticonHashMap.put("[嫌弃]", floderName +"嫌弃.png");
        sXhsEmoticonHashMap.put("[佩服]", floderName +"佩服.png");
        sXhsEmoticonHashMap.put("[疑问]", floderName +"疑问.png");
        sXhsEmoticonHashMap.put("[撩]", floderName +"撩.png");
        sXhsEmoticonHashMap.put("[吃瓜]", floderName +"吃瓜.png");
        sXhsEmoticonHashMap.put("[打头]", floderName +"打头.png");
    }
     /**
      * Same keys as the asset map, but the values are remote image addresses rather than asset
      * paths.
      */
     public static final HashMap<String, String> sXhsEmotUrlHashMap = new HashMap<>();

    static {
        sXhsEmotUrlHashMap.put("[开怀大笑]", "http://files.emoticons.example/image/20190308/article/ta/0237c8b530d34370a838d269c8e66194.png");
        sXhsEmotUrlHashMap.put("[大哭]", "http://files.emoticons.example/image/20190308/article/ta/a07d792acb6f4f8781533eae6d8245a9.png");
        sXhsEmotUrlHashMap.put("[花痴]", "http://files.emoticons.example/image/20190308/article/ta/d40e9cf0512c46f7b0abe952d198165e.png");
        sXhsEmotUrlHashMap.put("[惊吓]", "http://files.emoticons.example/image/20190308/article/ta/5688d93690e14bb0a86c26962f22aa44.png");
        sXhsEmotUrlHashMap.put("[害羞]", "http://files.emoticons.example/image/20190308/article/ta/3157ab76b81f42959c33b8cc7017bbc2.png");
        sXhsEmotUrlHashMap.put("[生气]", "http://files.emoticons.example/image/20190308/article/ta/bd9e528976b347b1840f1fb11f09e3c8.png");
        sXhsEmotUrlHashMap.put("[可爱]", "http://files.emoticons.example/image/20190308/article/ta/ce9a09263c5b4f23a4b4d0649219b835.png");
        sXhsEmotUrlHashMap.put("[同意]", "http://files.emoticons.example/image/20190308/article/ta/065a51da5285406d991cf6001df0e49e.png");
        sXhsEmotUrlHashMap.put("[赞]", "http://files.emoticons.example/image/20190308/article/ta/d78b19fe88de496990b0ebdb4a66e8d3.png");
        sXhsEmotUrlHashMap.put("[滑稽]", "http://files.emoticons.example/image/20190308/article/ta/1a603c1696194c7eab8ce18605e2d6dc.png");
        sXhsEmotUrlHashMap.put("[流口水]", "http://files.emoticons.example/image/20190308/article/ta/19094514af5c47f4835e23dcecb113e3.png");
        sXhsEmotUrlHashMap.put("[放电]", "http://files.emoticons.example/image/20190308/article/ta/d064632605404ff394ee403cddbb2942.png");
        sXhsEmotUrlHashMap.put("[大佬]", "http://files.emoticons.example/image/20190308/article/ta/2d4e6b2aea7c43d7817d0ed1b220620a.png");
        sXhsEmotUrlHashMap.put("[委屈]", "http://files.emoticons.example/image/20190308/article/ta/bfb8dbded7e548fe8ce69d82f061a7e5.png");
        sXhsEmotUrlHashMap.put("[惊讶]", "http://files.emoticons.example/image/20190308/article/ta/f369dbeae0284f289a2e5d56ea25c04a.png");
        sXhsEmotUrlHashMap.put("[尴尬]", "http://files.emoticons.example/image/20190308/article/ta/b2325129bdf44f14ab404377a542bb48.png");
        sXhsEmotUrlHashMap.put("[无语]", "http://files.emoticons.example/image/20190308/article/ta/8cdbec001a9243cea35572012048f8db.png");
        sXhsEmotUrlHashMap.put("[晕]", "http://files.emoticons.example/image/20190308/article/ta/e6a8a376a5514f719aab675b7da4603c.png");
        sXhsEmotUrlHashMap.put("[嫌弃]", "http://files.emoticons.example/image/20190308/article/ta/be50bd225f7e4c1dbe8f004200aa7cfe.png");
        sXhsEmotUrlHashMap.put("[佩服]", "http://files.emoticons.example/image/20190308/article/ta/404be65d687d46e5a063fadf7e37a6fc.png");
        sXhsEmotUrlHashMap.put("[疑问]", "http://files.emoticons.example/image/20190308/article/ta/c563e353684045a0a58e00276eccaa60.png");
        sXhsEmotUrlHashMap.put("[撩]", "http://files.emoticons.example/image/20190308/article/ta/c612dd1ce8ac4d77968e4606970b6a90.png");
        sXhsEmotUrlHashMap.put("[吃瓜]", "http://files.emoticons.example/image/20190308/article/ta/4752208f41a14aaf886b852d8649cbb2.png");
        // A tag that is missing here but present in the other tables would make a lookup in this
        // map return null.
        sXhsEmotUrlHashMap.put("[打头]", "http://files.emoticons.example/image/20190308/article/ta/0d4922b5080445c7a07376ded8ed0e27.png");
    }
}
