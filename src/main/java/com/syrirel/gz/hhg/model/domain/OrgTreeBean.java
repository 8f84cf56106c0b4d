/*
 * Forms a tree node: each node holds its own id, a parentId and a list of children of the same
 * type, so a whole subtree hangs off one root object.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;

/**
 * 组织树节点
 */
public class OrgTreeBean {
    private String id;
    private String parentId;
    private String orgName;
    /**
     * children is null until set and the getter returns the live list; nothing here ties a child's
     * parentId to this node's id.
     */
    private ArrayList<OrgTreeBean> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public ArrayList<OrgTreeBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<OrgTreeBean> children) {
        this.children = children;
    }
}
