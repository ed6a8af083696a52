/*
 * Pairs a drawable id with a frame id; getDesignList gives the fixed frame choices.
 */
package com.prirotia.breakpattern.entity.post;

import com.prirotia.breakpattern.R;

import java.util.ArrayList;
import java.util.List;

public class FrameBean {

    private int resourcesId;
    private int id;

    public FrameBean(int resourcesId,int id) {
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
     * Returns a new list on each call, with ids 0 to 4 matching their list positions. Id 0 uses
     * the no_effect image as the no-frame choice.
     */
    public static List<FrameBean> getDesignList(){
        List<FrameBean> list = new ArrayList<>();
        list.add(new FrameBean(R.mipmap.no_effect,0));
        list.add(new FrameBean(R.mipmap.border1,1));
        list.add(new FrameBean(R.mipmap.border2,2));
        list.add(new FrameBean(R.mipmap.border3,3));
        list.add(new FrameBean(R.mipmap.border4,4));
        return list;
    }

}
