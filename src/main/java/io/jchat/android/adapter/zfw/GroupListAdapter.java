/*
 * Binds a list of group IDs to list rows, each showing an avatar and a name. getView shows a
 * placeholder avatar and a fixed label at once, then asks JMessageClient for the group's members
 * and info. The callbacks build a combined avatar from up to five member avatar files and set the
 * group name. Each callback checks the group ID stored as a view tag before touching the row, so a
 * row reused for another group is left alone.
 */
package io.jchat.android.adapter.zfw;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetGroupInfoCallback;
import cn.jpush.im.android.api.callback.GetGroupMembersCallback;
import cn.jpush.im.android.api.model.GroupInfo;
import cn.jpush.im.android.api.model.UserInfo;

import com.veldetix.zhaofang.R;

import io.jchat.android.tools.BitmapLoader;
import com.veldetix.zhaofang.ui.view.CircularImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GroupListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Group IDs in display order, held by reference, so changes to the caller's list show after
     * the adapter is notified.
     */
    private List<Long> mList;

    public GroupListAdapter(Context context, List<Long> list) {
        mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    /**
     * The row position serves as the item ID, not the group ID.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflate and cache view lookups only for a new row; a recycled row brings its ViewHolder
        // back through the tag.
        if (convertView == null) {
            convertView = this.mInflater.inflate(R.layout.im_list_view_group_item, null);
            holder = new ViewHolder();
            holder.headIcon = (CircularImageView) convertView.findViewById(R.id.iv_avatar);
            holder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_alpha);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Long lGroupID = mList.get(position);
        // The default group image fills the avatar until the members callback replaces it. The
        // same list is later filled with member bitmaps.
        Bitmap bitmapResource = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.im_mul_head_icon);
        final ArrayList<Bitmap> bitmaps = new ArrayList<>();
        bitmaps.add(bitmapResource);
        holder.headIcon.setImageBitmaps(bitmaps);
        // Records which group this row shows now; the members callback compares against it.
        holder.headIcon.setTag(lGroupID);
        JMessageClient.getGroupMembers(lGroupID, new GetGroupMembersCallback() {
            @Override
            public void gotResult(int status, String desc, List<UserInfo> members) {
                try {
                    // The row may have been recycled for another group meanwhile
                    if (!lGroupID.equals(holder.headIcon.getTag())) {
                        return;
                    }
                    // At this point the list holds only the placeholder at index 0, which is
                    // recycled and dropped so that only member avatars remain.
                    if (bitmaps != null) {
                        bitmaps.get(0).recycle();
                        bitmaps.remove(0);
                    }
                    DisplayMetrics dm = new DisplayMetrics();
                    ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
                    // Bitmaps are decoded to at most the screen width and 300 dp of height, e.g.
                    // density 2.0 gives 600 pixels.
                    double density = dm.density;
                    // At most the first five members are used, one block per index from 0 to 4,
                    // and the view is refreshed after each addition. A three-member group shows
                    // three avatars, and a group of eight still shows five.
                    if (members.size() > 0) {
                        File file = members.get(0).getAvatarFile();
                        Bitmap btMap = BitmapLoader.getBitmapFromFile(file.getAbsolutePath(), dm.widthPixels, (int) (300 * density));
                        bitmaps.add(btMap);
                        holder.headIcon.setImageBitmaps(bitmaps);
                    }
                    if (members.size() > 1) {
                        File file = members.get(1).getAvatarFile();
                        Bitmap btMap = BitmapLoader.getBitmapFromFile(file.getAbsolutePath(), dm.widthPixels, (int) (300 * density));
                        bitmaps.add(btMap);
                        holder.headIcon.setImageBitmaps(bitmaps);
                    }
                    if (members.size() > 2) {
                        File file = members.get(2).getAvatarFile();
                        Bitmap btMap = BitmapLoader.getBitmapFromFile(file.getAbsolutePath(), dm.widthPixels, (int) (300 * density));
                        bitmaps.add(btMap);
                        holder.headIcon.setImageBitmaps(bitmaps);
                    }
                    if (members.size() > 3) {
                        File file = members.get(3).getAvatarFile();
                        Bitmap btMap = BitmapLoader.getBitmapFromFile(file.getAbsolutePath(), dm.widthPixels, (int) (300 * density));
                        bitmaps.add(btMap);
                        holder.headIcon.setImageBitmaps(bitmaps);
                    }
                    if (members.size() > 4) {
                        File file = members.get(4).getAvatarFile();
                        Bitmap btMap = BitmapLoader.getBitmapFromFile(file.getAbsolutePath(), dm.widthPixels, (int) (300 * density));
                        bitmaps.add(btMap);
                        holder.headIcon.setImageBitmaps(bitmaps);
                    }
                } catch (Exception e) {
                }
            }
        });
        // Fixed label shown until getGroupInfo returns the real name.
        holder.tvName.setText("讨论组");
        // Tag that the info callback checks, as done for the avatar.
        holder.tvName.setTag(lGroupID);
        JMessageClient.getGroupInfo(lGroupID, new GetGroupInfoCallback() {

            @Override
            public void gotResult(int status, String desc, GroupInfo groupInfo) {
                try {
                    // Set the name only if this row still shows the same group.
                    if (lGroupID.equals(holder.tvName.getTag())) {
                        holder.tvName.setText(groupInfo.getGroupName());
                    }
                } catch (Exception e) {
                }
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that reused rows skip the findViewById lookups.
     */
    private static class ViewHolder {

        CircularImageView headIcon;
        TextView tvAlpha;
        TextView tvName;
    }
}
