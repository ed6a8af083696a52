/*
 * Groups a list of feed entries under one case id taken from the first entry. On first request it
 * looks up the cover position model for that id from PositionManager and keeps it for later calls.
 */
package com.prirotia.breakpattern.entity.home;

import com.prirotia.breakpattern.widget.homecover.HomeCoverPositionModel;
import com.prirotia.breakpattern.widget.homecover.PositionManager;

import java.util.List;

public class CItemEntity {

    private List<HomeNorm> datas;

    private int cid;

    private HomeCoverPositionModel coverPositionModel;

    /**
     * cid stays 0 when the list is null or empty, and setDatas does not recompute it later.
     */
    public CItemEntity(List<HomeNorm> datas) {
        this.datas = datas;
        if (datas != null && datas.size() != 0){
            this.cid = datas.get(0).getCaseId();
        }
    }

    public List<HomeNorm> getDatas() {
        return datas;
    }

    public void setDatas(List<HomeNorm> datas) {
        this.datas = datas;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public HomeCoverPositionModel getCoverPositionModel() {
        // A null lookup result is not kept, so the lookup runs again on the next call.
        if (coverPositionModel == null){
            coverPositionModel = PositionManager.getInstance().getModelByCid(cid);
        }
        return coverPositionModel;
    }

    public void setCoverPositionModel(HomeCoverPositionModel coverPositionModel) {
        this.coverPositionModel = coverPositionModel;
    }
}
