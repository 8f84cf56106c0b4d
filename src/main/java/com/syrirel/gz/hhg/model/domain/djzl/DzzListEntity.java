/*
 * One node of the party-organisation list, with further nodes of the same type nested in children,
 * so a whole tree hangs off one root.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

import java.io.Serializable;
import java.util.List;

/**
 * 党组织列表节点
 */
public class DzzListEntity implements Serializable {
    private String id;
    private String orgName;
    /**
     * The class is Serializable so a node can travel through XUtils.intent().putSerializableExtra;
     * that works only when the list object held here is serializable too, as ArrayList is.
     */
    private List<DzzListEntity> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<DzzListEntity> getChildren() {
        return children;
    }

    public void setChildren(List<DzzListEntity> children) {
        this.children = children;
    }
}
