/*
 * Pairs a meeting's attendance totals, held in count, with the list of individual members in
 * person; both stay null until set.
 */
package com.syrirel.gz.hhg.model.domain;

import java.util.ArrayList;

public class MeetingMemberAoEntity {
    private MeetingMemberCountEntity count;
    private ArrayList<MeetingMemberEntity> person;


    public MeetingMemberCountEntity getCount() {
        return count;
    }

    public void setCount(MeetingMemberCountEntity count) {
        this.count = count;
    }

    public ArrayList<MeetingMemberEntity> getPerson() {
        return person;
    }

    public void setPerson(ArrayList<MeetingMemberEntity> person) {
        this.person = person;
    }
}
