/*
 * Checks the lodging and meal tiles of the meeting detail. The room screen shows hotel, room
 * number, address and guest, and its check-in button is hidden once confirmation succeeds. The
 * meal screen shows one meal slot at a time and switches slots through the shared picker. For the
 * second meeting both screens show the no-data tip instead.
 */
package com.syrirel.gz.hhg.meeting;

import static org.junit.Assert.assertEquals;

import android.view.View;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingDetailActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingFoodMainActivity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingZhuSuMainActivity;
import org.junit.Test;

/** J45 the room and the check-in confirmation; J46 meals per meal slot. */
public class MeetingRoomMealTest extends MeetingTestBase {
    @Test
    public void seeTheRoomAndConfirmCheckIn() throws Exception {
        login();
        MeetingDetailActivity detail = openMeeting(ECONOMY).get();
        tap(detail, "住宿");
        MeetingZhuSuMainActivity room = follow(detail, MeetingZhuSuMainActivity.class).get();
        waitFor(() -> "红城宾馆".equals(text(room, R.id.hotelNameTv)));
        assertEquals("806", text(room, R.id.roomInfoTv));
        assertEquals("地址：红花岗区中华南路88号", text(room, R.id.hotelAddressTv));
        assertEquals("李明", text(room, R.id.userNameTv));
        room.findViewById(R.id.submitBtn).performClick();
        waitForToast("入住确认成功");
        // The visibility change is waited for and not asserted, because it follows the
        // confirmation's answer.
        waitFor(() -> room.findViewById(R.id.submitBtn).getVisibility() == View.GONE);
    }

    @Test
    public void mealsPerMealSlot() throws Exception {
        login();
        MeetingDetailActivity detail = openMeeting(ECONOMY).get();
        tap(detail, "用餐");
        MeetingFoodMainActivity food = follow(detail, MeetingFoodMainActivity.class).get();
        waitFor(() -> "会议中心二楼餐厅".equals(text(food, R.id.hotelNameTv)));
        // The first slot shown is expected to be lunch, with its table number in roomInfoTv.
        assertEquals("2026-12-28 12:00 - 13:00", text(food, R.id.timeTv));
        assertEquals("3号桌", text(food, R.id.roomInfoTv));

        food.findViewById(R.id.timeView).performClick();
        pickSlot(food, "晚餐");
        // Waiting on the restaurant name confirms the reload for the evening slot before its times
        // are checked.
        waitFor(() -> "红城宾馆餐厅".equals(text(food, R.id.hotelNameTv)));
        assertEquals("2026-12-28 18:00 - 19:30", text(food, R.id.timeTv));
    }

    @Test
    public void noRoomOrMealsArranged() throws Exception {
        login();
        MeetingDetailActivity town = openMeeting(TOWN).get();
        tap(town, "住宿");
        MeetingZhuSuMainActivity room = follow(town, MeetingZhuSuMainActivity.class).get();
        // Both screens are opened from one detail, and each shows 暂无数据 in its loading tip.
        waitFor(() -> "暂无数据".equals(tip(room)));
        tap(town, "用餐");
        MeetingFoodMainActivity food = follow(town, MeetingFoodMainActivity.class).get();
        waitFor(() -> "暂无数据".equals(tip(food)));
    }
}
