/*
 * Lists meeting participants grouped by people type, with a section label on the first row of each
 * group, plus avatar, name, job title and, when sign-in applies, a colored sign-in status. setData
 * replaces the rows and updateData appends to them, each triggering notifyDataSetChanged.
 * onBindViewHolder compares each row with the one before it to decide on section labels, so the
 * list must already be ordered by type for each type to get a single label. The sign-in column
 * depends on the static flag MeetingJoinMemberMainActivity.needSignIn, which is read again on
 * every bind.
 */
package com.syrirel.gz.hhg.view.ahc.meeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welnevan.android.utils.XUtils;
import com.welnevan.view.image.rounded.RoundedImageView;
import com.syrirel.gz.comm.inters.OnSuperListener;
import com.syrirel.gz.hhg.R;
import com.syrirel.gz.hhg.model.domain.MeetingMemberEntity;
import com.syrirel.gz.hhg.view.ahc.meeting.MeetingJoinMemberMainActivity;

import java.util.ArrayList;
import java.util.List;

public class MeetingMemberListAdapter extends RecyclerView.Adapter<MeetingMemberListAdapter.ViewHolder> {

    private ArrayList<MeetingMemberEntity> mData;

    private Context mContext;

    public MeetingMemberListAdapter(Context context) {
        this.mContext = context;

        mData = new ArrayList<MeetingMemberEntity>();
    }

    private OnSuperListener<MeetingMemberEntity> onItemClickListener;

    public void setOnSuperListener(OnSuperListener<MeetingMemberEntity> onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Null input leaves zero rows.
     */
    public void setData(List<MeetingMemberEntity> list) {
        if (mData == null) {
            mData = new ArrayList<>();
        } else {
            mData.clear();
        }

        if (list == null) {
            list = new ArrayList<>();
        }
        mData.addAll(list);

        notifyDataSetChanged();
    }

    /**
     * Appends to the existing rows, and the list must be non-null. Appended rows whose type
     * matches the last existing row continue that group without a new label.
     */
    public void updateData(List<MeetingMemberEntity> list) {
        mData.addAll(list);

        notifyDataSetChanged();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout rootView;// 根视图

        LinearLayout itemClassView;// 子类栏目
        TextView itemClassTv; //  子类内容

        TextView nameTv; //  姓名
        TextView jobTitleTv;
        TextView signStatusTv;
        RoundedImageView imageView; //   头像

        ViewHolder(View itemView) {
            super(itemView);

            rootView = itemView.findViewById(R.id.rootView);
            itemClassView = itemView.findViewById(R.id.itemClassView);
            itemClassTv = itemView.findViewById(R.id.itemClassTv);
            nameTv = itemView.findViewById(R.id.nameTv);

            jobTitleTv = itemView.findViewById(R.id.jobTitleTv);
            signStatusTv = itemView.findViewById(R.id.signStatusTv);
            imageView = itemView.findViewById(R.id.imageView);
        }
    }

    @Override
    public int getItemCount() {
        return (mData == null) ? 0 : mData.size();
    }

    @Override
    public MeetingMemberListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meeting_member_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MeetingMemberEntity dataBean = mData.get(position);

        // Entries flagged isNullUser are bound as invisible rows that still take up their space.
        if (!dataBean.isNullUser()) {
            holder.rootView.setVisibility(View.VISIBLE);

            holder.nameTv.setText(XUtils.string().getNotNullValue(dataBean.getPeopleName()));

            holder.jobTitleTv.setText(XUtils.string().getNotNullValue(dataBean.getJobTitle()));

            // For types A, A, B, labels show on rows 0 and 2, while row 1 matches row 0 and hides
            // its label. INVISIBLE keeps the label's space, so every row keeps the same height.
            // Row 0 has no previous row and compares against an empty name.
            String lastClassName = "";
            if (position - 1 >= 0) {
                MeetingMemberEntity lastBean = mData.get(position - 1);
                lastClassName = XUtils.string().getNotNullValue(lastBean.getPeopleType());
            }

            String currentClassName = XUtils.string().getNotNullValue(dataBean.getPeopleType());
            if (currentClassName.equals(lastClassName)) {
                holder.itemClassView.setVisibility(View.INVISIBLE);
            } else {
                holder.itemClassView.setVisibility(View.VISIBLE);
                holder.itemClassTv.setText(XUtils.string().getNotNullValue(dataBean.getPeopleType()));
            }

            // Glide loads against mContext and shows the default avatar while loading and on
            // error.
            Glide.with(mContext)
                    .load(dataBean.getPhoto())
                    .error(R.drawable.icon_default_avatar)
                    .placeholder(R.drawable.icon_default_avatar)
                    .into(holder.imageView);

            // 签到
            if (MeetingJoinMemberMainActivity.needSignIn) {
                holder.signStatusTv.setVisibility(View.VISIBLE);
                // Codes 0, 1 and 2 map to signed in, late and absent. default shares the -1
                // branch, so any other code shows 未签到 in blue.
                switch (dataBean.getSignStatus()) {
                    case 0:
                        holder.signStatusTv.setText("已签到");
                        holder.signStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_green));
                        break;
                    case 1:
                        holder.signStatusTv.setText("迟到");
                        holder.signStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_orange));
                        break;
                    case 2:
                        holder.signStatusTv.setText("缺席");
                        holder.signStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_red));
                        break;
                    default:
                    case -1:
                        holder.signStatusTv.setText("未签到");
                        holder.signStatusTv.setTextColor(ContextCompat.getColor(mContext, R.color.app_blue));
                        break;
                }
            } else {
                // The status column is removed with GONE when the flag is off.
                holder.signStatusTv.setVisibility(View.GONE);
            }
        } else {
            // Only rootView is hidden here; the other views keep whatever a recycled holder last
            // showed.
            holder.rootView.setVisibility(View.INVISIBLE);
        }

        // The lambda captures this bind's position and entity and passes an empty tag.
        if (onItemClickListener != null) {
            holder.rootView.setOnClickListener(v -> onItemClickListener.onClickListener(position, dataBean, ""));
        }
    }

}
