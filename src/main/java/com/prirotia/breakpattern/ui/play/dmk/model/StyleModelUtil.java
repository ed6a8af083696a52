/*
 * Factory for StyleModel presets, each identified by an int id and a name string.
 * getDmkModelByName maps a stored name back to a model, decoding the background eagerly for every
 * preset except effect 1, while getInputStyles builds the selection list from the NoBitmap
 * variants, which set only ids and names and leave decoding to StyleModel's lazy getters. The
 * rocket and wave factories also derive headWidth or topHeight from the decoded bitmap's size,
 * which the NoBitmap variants leave at 0. getVoice stands apart, building the only preset of type
 * 3, with a content bitmap instead of a background.
 */
package com.prirotia.breakpattern.ui.play.dmk.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.prirotia.breakpattern.R;
import com.prirotia.player.voice.bean.VoiceBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class StyleModelUtil {

    /**
     * Ids run 0 to 6 in the order the presets are listed; they go into StyleModel.id and are not
     * resource ids.
     */
    public static final int ID_EFFECT_1 = 0;
    public static final int ID_EFFECT_2 = 1;
    public static final int ID_EFFECT_3 = 2;
    public static final int ID_RECOKET_1 = 3;
    public static final int ID_RECOKET_2 = 4;
    public static final int ID_WAVE_1 = 5;
    public static final int ID_VOICE_1 = 6;


    /**
     * These strings are the keys getDmkModelByName switches on, so changing one changes which
     * stored names resolve to a preset.
     */
    public static final String NAME_EFFECT_1 = "as_bullet screen_effect1";
    public static final String NAME_EFFECT_2 = "as_bullet screen_effect2";
    public static final String NAME_EFFECT_3 = "as_bullet screen_effect3";
    public static final String NAME_RECOKET_1 = "as_bullet screen_rocket1";
    public static final String NAME_RECOKET_2 = "as_bullet screen_rocket2";
    public static final String NAME_WAVE_1 = "as_bullet screen_wave";
    public static final String NAME_VOICE_1 = "voice_1";


    /**
     * Sets only the resource id, exactly as getEffect1NoBitmap does; the bitmap is decoded on the
     * first getDmkBg call.
     */
    public static StyleModel getEffect1() {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_1;
        model.name = StyleModelUtil.NAME_EFFECT_1;
        model.dmkBgId = R.drawable.dmk_effect1;
        return model;
    }
    /**
     * NoBitmap variants skip decoding, so building the input list costs no bitmap memory until a
     * getter is called.
     */
    public static StyleModel getEffect1NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_1;
        model.name = StyleModelUtil.NAME_EFFECT_1;
        model.dmkBgId = R.drawable.dmk_effect1;
        return model;
    }
    public static StyleModel getEffect2(Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_2;
        model.name = StyleModelUtil.NAME_EFFECT_2;
        model.dmkBgId = R.drawable.dmk_effect2;
        // Decoded now with the caller's context; the weak reference can still be cleared later,
        // and getDmkBg then re-decodes from dmkBgId.
        model.dmkBg = new WeakReference<Bitmap>(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_effect2));
        return model;
    }
    public static StyleModel getEffect2NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_2;
        model.name = StyleModelUtil.NAME_EFFECT_2;
        model.dmkBgId = R.drawable.dmk_effect2;
        return model;
    }
    public static StyleModel getEffect3(Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_3;
        model.name = StyleModelUtil.NAME_EFFECT_3;
        model.dmkBgId = R.drawable.dmk_effect3;
        model.dmkBg = new WeakReference<Bitmap>(
                BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_effect3));
        return model;
    }
    public static StyleModel getEffect3NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_EFFECT_3;
        model.name = StyleModelUtil.NAME_EFFECT_3;
        model.dmkBgId = R.drawable.dmk_effect3;
        return model;
    }

    public static StyleModel getRocket1(Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_RECOKET_1;
        model.name = StyleModelUtil.NAME_RECOKET_1;
        model.dmkBgId = R.drawable.dmk_rocket1;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_rocket1);
        model.dmkBg = new WeakReference<Bitmap>(b);
        // Head width is 56% of the bitmap width, truncated by the int cast: a 201 px wide bitmap
        // gives (int) 112.56 = 112.
        model.headWidth = (int) (b.getWidth() * 0.56);
        return model;
    }
    public static StyleModel getRocket1NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_RECOKET_1;
        model.name = StyleModelUtil.NAME_RECOKET_1;
        model.dmkBgId = R.drawable.dmk_rocket1;
        return model;
    }


    public static StyleModel getRocket2(Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_RECOKET_2;
        model.name = StyleModelUtil.NAME_RECOKET_2;
        model.dmkBgId = R.drawable.dmk_rocket2;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_rocket2);
        model.dmkBg =  new WeakReference<Bitmap>(b);
        // Here the head is 30% of the width: 201 px gives (int) 60.3 = 60.
        model.headWidth = (int) (b.getWidth() * 0.3);
        return model;
    }
    public static StyleModel getRocket2NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_RECOKET_2;
        model.name = StyleModelUtil.NAME_RECOKET_2;
        model.dmkBgId = R.drawable.dmk_rocket2;
        return model;
    }


    public static StyleModel getWave1(Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_WAVE_1;
        model.name = StyleModelUtil.NAME_WAVE_1;
        model.dmkBgId = R.drawable.dmk_wave1;
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_wave1);
        model.dmkBg =  new WeakReference<Bitmap>(b);
        // Top height is 40% of the bitmap height: 150 px gives 60.
        model.topHeight = (int) (b.getHeight() * 0.4);
        return model;
    }
    public static StyleModel getWave1NoBitmap() {
        StyleModel model = new StyleModel();
        model.id = ID_WAVE_1;
        model.name = StyleModelUtil.NAME_WAVE_1;
        model.dmkBgId = R.drawable.dmk_wave1;
        return model;
    }
    public static StyleModel getVoice(VoiceBean voiceBean,Context context) {
        StyleModel model = new StyleModel();
        model.id = ID_VOICE_1;
        model.name = StyleModelUtil.NAME_VOICE_1;
        // The voice preset fills contentBit instead of dmkBg, leaving dmkBgId 0 so getDmkBg
        // returns null for it.
        Bitmap b = BitmapFactory.decodeResource(context.getResources(), R.drawable.dmk_voice1);
        model.contentBit =  new WeakReference<Bitmap>(b);
        model.contentBitId = R.drawable.dmk_voice1;
        // Type 3 marks the voice style; every other factory keeps the default 2.
        model.type=3;
        model.voiceBean = voiceBean;
        return model;
    }

    /**
     * name must not be null, since a switch on a null String throws NullPointerException.
     */
    public static StyleModel getDmkModelByName(Context context, String name) {
        switch (name) {
            case NAME_EFFECT_1:
                return getEffect1();
            case NAME_EFFECT_2:
                return getEffect2(context);
            case NAME_EFFECT_3:
                return getEffect3(context);
            case NAME_RECOKET_1:
                return getRocket1(context);
            case NAME_RECOKET_2:
                return getRocket2(context);
            case NAME_WAVE_1:
                return getWave1(context);
            // Any unmatched name, NAME_VOICE_1 included, falls back to effect 1.
            default:
                return getEffect1();
        }
    }

    //获取输入时可选的全部弹幕样式
    public static List<StyleModel> getInputStyles() {
        // Six styles in id order 0 to 5; the voice style is not offered here.
        List<StyleModel> styles = new ArrayList<>();
        styles.add(getEffect1NoBitmap());
        styles.add(getEffect2NoBitmap());
        styles.add(getEffect3NoBitmap());
        styles.add(getRocket1NoBitmap());
        styles.add(getRocket2NoBitmap());
        styles.add(getWave1NoBitmap());
        return styles;
    }

}
