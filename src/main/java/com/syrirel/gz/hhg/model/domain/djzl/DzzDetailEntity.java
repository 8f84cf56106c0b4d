/*
 * Holds the detail of one party organisation as a small tree: a text introduce, a PartyOrg with a
 * name and a dictionary-typed kind, a PartyType with two int counters, and a list of
 * PartyPostEntity posts. The nested types are static, so each can be built and filled on its own
 * and then attached through the outer setters. Every reference field starts null until it is set.
 */
package com.syrirel.gz.hhg.model.domain.djzl;

import com.syrirel.gz.comm.model.DictionaryBean;
import java.util.List;

/**
 * 党组织详情
 */
public class DzzDetailEntity {
    private String introduce;
    private PartyOrg partyOrg;
    private PartyType partyType;
    /**
     * Null until set, so callers must check it before iterating; a fresh instance holds no list at
     * all.
     */
    private List<PartyPostEntity> partyPostList;

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public PartyOrg getPartyOrg() {
        return partyOrg;
    }

    public void setPartyOrg(PartyOrg partyOrg) {
        this.partyOrg = partyOrg;
    }

    public PartyType getPartyType() {
        return partyType;
    }

    public void setPartyType(PartyType partyType) {
        this.partyType = partyType;
    }

    public List<PartyPostEntity> getPartyPostList() {
        return partyPostList;
    }

    public void setPartyPostList(List<PartyPostEntity> partyPostList) {
        this.partyPostList = partyPostList;
    }

    /**
     * One post entry: a name, a file URL string and a DictionaryBean for the post, all stored and
     * returned as given.
     */
    public static class PartyPostEntity {
        private String name;
        private String fileUrl;
        private DictionaryBean partyPost;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }

        public DictionaryBean getPartyPost() {
            return partyPost;
        }

        public void setPartyPost(DictionaryBean partyPost) {
            this.partyPost = partyPost;
        }
    }

    /**
     * Name and dictionary-typed kind of the organisation; getOrgType() is null until set, so check
     * it before reading its parts.
     */
    public static class PartyOrg {
        private String orgName;
        private DictionaryBean orgType;

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }

        public DictionaryBean getOrgType() {
            return orgType;
        }

        public void setOrgType(DictionaryBean orgType) {
            this.orgType = orgType;
        }
    }

    /**
     * Two primitive counters, ybdy and zsdy, both 0 on a fresh instance; no total is kept, so any
     * sum is worked out by the caller, e.g. 3 and 12 give 15.
     */
    public static class PartyType {
        private int ybdy;
        private int zsdy;

        public int getYbdy() {
            return ybdy;
        }

        public void setYbdy(int ybdy) {
            this.ybdy = ybdy;
        }

        public int getZsdy() {
            return zsdy;
        }

        public void setZsdy(int zsdy) {
            this.zsdy = zsdy;
        }
    }
}
