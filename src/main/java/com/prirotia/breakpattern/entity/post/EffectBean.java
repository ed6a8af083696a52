/*
 * Pairs a drawable id with an effect id; getDesignList builds the fixed, ordered list of effect
 * choices, starting with a no-effect entry at id 0.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.R;

import java.util.ArrayList;
import java.util.List;

public class EffectBean {

    private int resourcesId;
    private int id;

    public EffectBean(int resourcesId, int id) {
        this.resourcesId = resourcesId;
        this.id = id;
    }

    public int getResourcesId() {
        return resourcesId;
    }

    public void setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns a new list on each call. There is no id 6, so from position 6 on the list index is
     * one less than the id: position 6 holds id 7. Lookups must therefore use getId rather than
     * the index.
     */
    public static List<EffectBean> getDesignList(){
        ArrayList<EffectBean> effectBeans = new ArrayList<>();
        effectBeans.add(new EffectBean(R.mipmap.no_effect,0));
        effectBeans.add(new EffectBean(R.mipmap.effect1,1));
        effectBeans.add(new EffectBean(R.mipmap.effect2,2));
        effectBeans.add(new EffectBean(R.mipmap.effect3,3));
        effectBeans.add(new EffectBean(R.mipmap.effect4,4));
        effectBeans.add(new EffectBean(R.mipmap.effect5,5));

        effectBeans.add(new EffectBean(R.mipmap.effect7,7));
        effectBeans.add(new EffectBean(R.mipmap.effect8,8));
        effectBeans.add(new EffectBean(R.mipmap.effect9,9));
        effectBeans.add(new EffectBean(R.mipmap.effect10,10));
        effectBeans.add(new EffectBean(R.mipmap.effect11,11));
        return effectBeans;
    }

}
