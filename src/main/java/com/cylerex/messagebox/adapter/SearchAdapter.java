/*
 * Feeds an expandable list of search results in which each group is one SearchBean, shown by its
 * app name, and each child is one SearchMsg from that bean's message list. The list, the keyword
 * and the collection mode are fixed at construction. The adapter keeps a reference to the list
 * rather than a copy, and reads it on every call. Child rows show the title, a star icon that
 * depends on the mode, the date part of the message time, and the content with each keyword
 * occurrence colored.
 */
package com.cylerex.messagebox.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cylerex.boxmessage.R;
import com.cylerex.messagebox.bean.SearchBean;
import com.cylerex.messagebox.bean.SearchMsg;
import com.cylerex.messagebox.font.MessageUtils;

import java.util.List;

public class SearchAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private List<SearchBean> searchBeans;
    private Context context;
    private String keyword;
    /**
     * Star-icon mode read by getChildView. A value of 1 always hides the icon, and 0 shows it only
     * for messages whose collection flag is true. Any other value leaves the icon's visibility as
     * the recycled view already had it.
     */
    private int collectionMode;

    /**
     * Scratch references that getGroupView and getChildView reassign on every call; nothing relies
     * on them between calls.
     */
    private SearchGroupHolder groupHolder;
    private SearchChildHolder childHolder;

    public SearchAdapter(Context context,List<SearchBean> searchBeans,String keyword,int collectionMode) {

        this.context = context;
        this.searchBeans = searchBeans;
        inflater = LayoutInflater.from(context);
        this.keyword = keyword;
        this.collectionMode = collectionMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return searchBeans.get(groupPosition).getSearchMsgs().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are the child's position within its group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        // A row is inflated only when the list has no view to recycle. Its views are looked up
        // once and kept in a holder stored as the view's tag, which the else branch reads back.
        if(convertView == null){
            childHolder = new SearchChildHolder();

            convertView = inflater.inflate(R.layout.item_child_search,null);

            childHolder.titleView = (TextView) convertView.findViewById(R.id.search_child_title_tv);
            childHolder.titleView.setTypeface(MessageUtils.getBoldTypeface());
            childHolder.collectView = (ImageView) convertView.findViewById(R.id.search_child_collect_iv);
            childHolder.timeView = (TextView) convertView.findViewById(R.id.search_child_time_tv);
            childHolder.timeView.setTypeface(MessageUtils.getRegularTypeface());
            childHolder.contentView = (TextView) convertView.findViewById(R.id.search_child_content_tv);
            childHolder.contentView.setTypeface(MessageUtils.getRegularTypeface());

            convertView.setTag(childHolder);
        }else{
            childHolder = (SearchChildHolder) convertView.getTag();
        }

        if(searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getTitle()!=null){
            childHolder.titleView.setText(searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getTitle());
        }
        if(collectionMode == 1){
            childHolder.collectView.setVisibility(View.GONE);
        }else if(collectionMode == 0){
            if(searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getCollection()){
                childHolder.collectView.setVisibility(View.VISIBLE);
            }else{
                childHolder.collectView.setVisibility(View.GONE);
            }
        }
        if(searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getUtcTime()!=null){
            String time= MessageUtils.formatDateTime(searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getUtcTime());
            // formatDateTime yields HH:mm, two spaces, then yyyy/MM/dd, which is 17 characters
            // with a four-digit year. Keeping the last 10 characters drops the time and leaves
            // only the yyyy/MM/dd date.
            String timeShort = time.substring(time.length()-10,time.length());

            childHolder.timeView.setText(timeShort);
        }
        String content = searchBeans.get(groupPosition).getSearchMsgs().get(childPosition).getContent();
        if(content!=null){

            // The highlight color comes from resources and is applied to the content only, not to
            // the title.
            int color = context.getResources().getColor(R.color.search_child_item_light_textcolor);
            // The keyword is highlighted as literal text, so regex metacharacters in it match
            // themselves.
            SpannableString spannableString = MessageUtils.highlightKeyword(content,keyword,color);
            childHolder.contentView.setText(spannableString);
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Calls size() directly, so every bean must carry a non-null message list.
        return searchBeans.get(groupPosition).getSearchMsgs().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        // The group object is the app name string, not the bean itself.
        return searchBeans.get(groupPosition).getAppName();
    }

    @Override
    public int getGroupCount() {
        return searchBeans.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are simply the group's position in the list.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if(convertView == null){
            groupHolder = new SearchGroupHolder();
            convertView = inflater.inflate(R.layout.item_group_search,null);

            groupHolder.titleView = (TextView) convertView.findViewById(R.id.search_group_appname_tv);
            groupHolder.arrowView = (ImageView) convertView.findViewById(R.id.search_group_arrow_iv);

            convertView.setTag(groupHolder);
        }else{
            groupHolder = (SearchGroupHolder) convertView.getTag();
        }
        // The bold typeface is set on every bind here, while child rows set their typefaces only
        // when they are first inflated.
        groupHolder.titleView.setTypeface(MessageUtils.getBoldTypeface());
        groupHolder.titleView.setText(searchBeans.get(groupPosition).getAppName());

        // The arrow is drawn as the view background, swapping between the up and down drawables to
        // match the expanded state.
        if(isExpanded){
            groupHolder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.search_arrow_up));
        }else {
            groupHolder.arrowView.setBackground(context.getResources().getDrawable(R.drawable.search_arrow_down));
        }
        return convertView;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Holders keep the looked-up views of one inflated row, so rebinding a recycled row needs no
     * findViewById calls.
     */
    static class SearchGroupHolder{
        TextView titleView;
        ImageView arrowView;
    }

    static class SearchChildHolder{
        TextView titleView;
        ImageView collectView;
        TextView timeView;
        TextView contentView;
    }

}
