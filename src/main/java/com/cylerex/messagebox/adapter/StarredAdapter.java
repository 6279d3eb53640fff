/*
 * Feeds an expandable list of starred messages, with one group per StarredBean labelled by its app
 * name and one child per CollectionMsg in that bean's list. Each child row shows an icon fetched
 * from ImageCache by app name and message title, or a default drawable when none is found. It also
 * shows the title, the full formatted time and the content. Views are recycled through holders
 * kept as view tags, and the bean list is read by reference on every call.
 */
package com.cylerex.messagebox.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.bean.StarredBean;
import com.cylerex.messagebox.font.MessageUtils;
import com.cylerex.messagebox.widget.RoundImageView;
import com.cylerex.messagelib.util.ImageCache;

import java.util.List;

public class StarredAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<StarredBean> starredBeans;
    private Context context;

    /**
     * Scratch references reassigned on each getGroupView or getChildView call; they carry no state
     * between calls.
     */
    private StarredGroupHolder groupHolder;
    private StarredChildHolder childHolder;


    public StarredAdapter(Context context,List<StarredBean> starredBeans) {

        this.context = context;
        this.starredBeans = starredBeans;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check is made here. Callers that stay within getChildrenCount never reach a null
        // list, because that method reports zero for it.
        return starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's position inside its group, so they repeat from group to group.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A row is inflated and its views are looked up only when there is no view to recycle. The
        // holder is stored as the tag so the else branch can reuse it.
        if(convertView == null){
            childHolder = new StarredChildHolder();

            convertView = inflater.inflate(R.layout.item_child_starred,null);
            childHolder.headView = (RoundImageView) convertView.findViewById(R.id.starred_child_head_iv);
            childHolder.titleView = (TextView) convertView.findViewById(R.id.starred_child_title_tv);
            childHolder.titleView.setTypeface(MessageUtils.getBoldTypeface());
            childHolder.timeView = (TextView) convertView.findViewById(R.id.starred_child_time_tv);
            childHolder.timeView.setTypeface(MessageUtils.getRegularTypeface());
            childHolder.contentView = (TextView) convertView.findViewById(R.id.starred_child_content_tv);
            childHolder.contentView.setTypeface(MessageUtils.getRegularTypeface());

            convertView.setTag(childHolder);
        }else{
            childHolder = (StarredChildHolder) convertView.getTag();
        }

        // The icon lookup is keyed by the group's app name together with the message title, both
        // read from the bean list on each bind.
        Bitmap headIcon = ImageCache.getInstance().loadImage(starredBeans.get(groupPosition).getAppName(),
                starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition).getTitle());
        // A found icon is set as the image bitmap, while the fallback clears the image and sets the
        // background, so a recycled view shows no earlier row's icon.
        if(headIcon!=null){
            childHolder.headView.setImageBitmap(headIcon);
        }else{
            childHolder.headView.setImageDrawable(null);
            childHolder.headView.setBackground(context.getResources().getDrawable(R.drawable.default_icon));
        }

        String title = starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition).getTitle();
        if(title!=null){
            childHolder.titleView.setText(title);
        }

        // The time is a nullable Long. When present it is shown in the full HH:mm  yyyy/MM/dd
        // form, unlike the search list, which keeps only the date.
        Long date = starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition).getUtcTime();
        if(date!=null){
            String time = MessageUtils.formatDateTime(date);
            childHolder.timeView.setText(time);
        }

        String content = starredBeans.get(groupPosition).getCollectionMsgs().get(childPosition).getContent();
        if(content !=null){
            childHolder.contentView.setText(content);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null message list counts as zero children, so such a group appears with no rows under
        // it.
        return starredBeans.get(groupPosition).getCollectionMsgs() == null ? 0:starredBeans.get(groupPosition).getCollectionMsgs().size() ;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the app name string, not the bean.
        return starredBeans.get(groupPosition).getAppName();
    }

    @Override
    public int getGroupCount() {
        return starredBeans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are the group's position in the list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if(convertView == null){
            groupHolder = new StarredGroupHolder();

            // The bold typeface is set once at inflation and stays with the view when it is
            // recycled.
            convertView = inflater.inflate(R.layout.item_group_starred,null);
            groupHolder.titleView = (TextView) convertView.findViewById(R.id.starred_group_appname_tv);
            groupHolder.titleView.setTypeface(MessageUtils.getBoldTypeface());
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.starred_group_arrow_iv);

            convertView.setTag(groupHolder);
        }else{
            groupHolder = (StarredGroupHolder) convertView.getTag();
        }

        groupHolder.titleView.setText(starredBeans.get(groupPosition).getAppName());

        // The arrow drawable is set as the background and follows the expanded state, up when open
        // and down when closed.
        if(isExpanded){
            groupHolder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.search_arrow_up));
        }else {
            groupHolder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.search_arrow_down));
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Holders keep one row's looked-up views, so rebinding avoids repeated findViewById calls.
     */
    static class StarredGroupHolder{
        TextView titleView;
        ImageView arrowView;
    }

    static class StarredChildHolder{
        RoundImageView headView;
        TextView titleView;
        TextView timeView;
        TextView contentView;
    }
}
