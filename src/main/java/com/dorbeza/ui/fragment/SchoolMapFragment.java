/*
 * Finds the user's location, marks it on a Baidu map, and looks for nearby universities that match
 * records in the LeanCloud "School" table, then lists them for the user to pick. Control runs from
 * onCreateView through initMap and searchSchools to LocationHelper, whose
 * SchoolMapLocationListener gets this fragment, as do SchoolMapErrorRunnable, SchoolQueryCallback
 * and SchoolMapSaveCallback. The package-level final methods locateSchool, showLocateState and
 * showSchoolList are their entry points. The schools list is shared along this path:
 * PoiSearchListener fills its names, and its order must match the rows in mListContainer for
 * clicks to resolve.
 */
package com.dorbeza.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.baidu.mapapi.search.poi.PoiSortType;
import com.umeng.analytics.MobclickAgent;
import com.dorbeza.R;
import com.dorbeza.util.LocationHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SchoolMapFragment extends BaseFragment {

    /**
     * These four fields are set by the generated ViewBinder and cleared in onDestroyView.
     */
    @Bind(R.id.school_map_view) MapView mMapView;
    @Bind(R.id.school_map_tips) TextView mTipText;
    @Bind(R.id.school_map_state_image) ImageView mMapStateView;
    @Bind(R.id.school_map_list_container) LinearLayout mListContainer;

    private BaiduMap map;
    private PoiSearch poiSearch;

    private SchoolClickListener itemClickListener;

    /**
     * Rebuilt on every POI result. Entries start with a null id, and the row at position i in
     * mListContainer stands for entry i.
     */
    List<SchoolItem> schools;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locate_school, container, false);
        ButterKnife.bind(this, view);
        initMap();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView must get the host's lifecycle calls forwarded, or it keeps rendering and holding
        // resources.
        mMapView.onResume();
        MobclickAgent.onPageStart("SchoolMapFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
        MobclickAgent.onPageEnd("SchoolMapFragment");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
        // The search object is released with the view, so a late search result does not keep this
        // fragment alive.
        if (poiSearch != null) {
            poiSearch.destroy();
            poiSearch = null;
        }
        ButterKnife.unbind(this);
    }

    private void initMap() {
        // 不显示缩放按钮
        mMapView.showZoomControls(false);
        map = mMapView.getMap();

        searchSchools();
    }

    final void searchSchools() {
        // Resets the state icon, tip and old list before a new location request, so results from a
        // previous search are not mixed in.
        mMapStateView.setSelected(false);
        mTipText.setText("");
        if(schools != null && schools.size() > 0) {
            schools.clear();
            mListContainer.removeAllViews();
        }

        LocationHelper.getInstance().requestLocation(new SchoolMapLocationListener(this));
    }

    /**
     * 显示定位状态
     * @param statusCode  1表示定位到学校，-1表示未开启GPS，-2表示不在学校附近
     */
    final void showLocateState(int statusCode) {
        if (mTipText != null) {
            // Codes follow the Javadoc above. Any other code leaves the tip text unchanged, but
            // the runnable is still posted.
            switch (statusCode) {
                case -2:
                    mTipText.setText(R.string.tip_out_of_range);
                    break;
                case -1:
                    mTipText.setText(R.string.tip_gps_disabled);
                    break;
                case 1:
                    mTipText.setText(R.string.tip_locate_school_success);
                    break;
            }
           // Posted to the view's queue, so it runs on the UI thread after the current layout
           // work.
           mMapStateView.post(new SchoolMapErrorRunnable(this, statusCode));
        }
    }

    /**
     * 启用定位图层
     * @param location 目标地点
     */
    final void locateSchool(LatLng location) {
        // The steps run in this order: enable the location layer, feed it the point, jump to zoom
        // level 16, then animate the centre to the point. The default location icon is replaced by
        // an empty marker, and a separate ic_location_mark overlay marks the spot.
        map.setMyLocationEnabled(true);
        MyLocationData data = new MyLocationData.Builder().latitude(location.latitude).
                longitude(location.longitude).build();
        map.setMyLocationData(data);
        map.setMapStatus(MapStatusUpdateFactory.zoomTo(16));
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(location);
        map.animateMapStatus(update);
        map.getUiSettings().setOverlookingGesturesEnabled(false);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(((BitmapDrawable)getResources().
                getDrawable(R.drawable.ic_empty_marker)).getBitmap());
        MyLocationConfiguration mLocConfig = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, false, bitmapDescriptor);
        map.setMyLocationConfigeration(mLocConfig);

        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location_mark);
        MarkerOptions options = new MarkerOptions().position(location).icon(descriptor);
        map.addOverlay(options);

        // Any earlier search is destroyed before a new one, so only one PoiSearchListener delivers
        // results.
        if (poiSearch != null) {
            poiSearch.destroy();
        }
        poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new PoiSearchListener());
        PoiNearbySearchOption option = new PoiNearbySearchOption();
        // Looks for POIs with "大学" in them within 750 metres of the point, nearest first.
        option.keyword("大学").radius(750).sortType(PoiSortType.distance_from_near_to_far).location(location);
        poiSearch.searchNearby(option);


    }

    class PoiSearchListener implements OnGetPoiSearchResultListener {
        final SchoolMapFragment fragment = SchoolMapFragment.this;
        private final Pattern universityPattern = Pattern.compile(".*?大学");
        private final Pattern collegePattern = Pattern.compile(".*?学院");
        private final Pattern schoolPattern = Pattern.compile(".*?学校");

        @Override
        public void onGetPoiResult(PoiResult poiResult) {
            // The result can arrive after the fragment has been detached, and the code below
            // touches fragment state and views.
            if(!isAdded()) {
                return;
            }
            List<PoiInfo> list = poiResult.getAllPoi();
            if(list != null && list.size() > 0) {

                schools = new ArrayList<>();
                for(int i=0; i<list.size();i++) {
                    // Full-width parentheses become ASCII ones before matching. For example,
                    // "X大学（东校区）" becomes "X大学(东校区)".
                    String name = list.get(i).name.replace("（", "(").replace("）", ")");
                    schools.add(new SchoolItem(name, null));
                }
                searchSchoolQueries();
            }
            else {
                // 离学校太远
                showLocateState(-2);
            }
        }

        private void searchSchoolQueries() {
            // Ends with the out-of-range state if there are no names, or if no name yields a query
            // below.
            if(schools == null || schools.size() < 1) {
                showLocateState(-2);
                return;
            }

            List<AVQuery<AVObject>> schoolQueries = new ArrayList<>();
            for(int i=0; i<schools.size(); i++) {
                String name = schools.get(i).name.toString();
                List<AVQuery<AVObject>> subQueries = buildSchoolQueries(name);
                schoolQueries.addAll(subQueries);
            }
            if(schoolQueries.size() < 1){
                showLocateState(-2);
                return;
            }

            // One OR query fetches every candidate in a single round trip. The cache is tried
            // first, and the network is used only on a miss.
            AVQuery<AVObject> finalQuery = AVQuery.or(schoolQueries);
            finalQuery.setCachePolicy(AVQuery.CachePolicy.CACHE_ELSE_NETWORK);

            finalQuery.findInBackground(new SchoolQueryCallback(this));

        }


        /**
         * Each pattern's lazy match found from the start of the name ends at the first occurrence
         * of its word, and that prefix becomes a contains-query on schoolName. For example,
         * "X大学医学院" yields "X大学" and "X大学医学院" (two queries), while "学校" matches nothing. So each
         * name gives zero to three queries.
         */
        private List<AVQuery<AVObject>> buildSchoolQueries(String name) {
            List<AVQuery<AVObject>> queries = new ArrayList<>();
            Matcher matcher;

            matcher= universityPattern.matcher(name);
            if(matcher.find()) {
                int end = matcher.end();
                AVQuery<AVObject> query = new AVQuery<>("School");
                String subName = name.substring(0, end);
                query.whereContains("schoolName", subName);
                queries.add(query);
            }

            matcher= collegePattern.matcher(name);
            if(matcher.find()) {
                int end = matcher.end();
                AVQuery<AVObject> query = new AVQuery<>("School");
                String subName = name.substring(0, end);
                query.whereContains("schoolName", subName);
                queries.add(query);
            }

            matcher= schoolPattern.matcher(name);
            if(matcher.find()) {
                int end = matcher.end();
                AVQuery<AVObject> query = new AVQuery<>("School");
                String subName = name.substring(0, end);
                query.whereContains("schoolName", subName);
                queries.add(query);
            }

            return queries;
        }

        @Override
        public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

        }
}

    /**
     * Expects schools to be non-null. Rows are added in list order, which keeps row index equal to
     * list index for SchoolClickListener.
     */
    final void showSchoolList() {
        if(schools.size()>0) {
            itemClickListener = new SchoolClickListener();
        }
        for (int i = 0; i < schools.size(); i++) {
            addSchoolItem(schools.get(i), itemClickListener);
        }
    }

    class SchoolClickListener implements View.OnClickListener {
        final SchoolMapFragment fragment = SchoolMapFragment.this;


        @Override
        public void onClick(View v) {
            // The clicked TextView's parent is the inflated row. Its position in mListContainer
            // picks the schools entry, whose id must have been filled by then.
            TextView textView = (TextView) v;
            String schoolName = textView.getText().toString();
            View parent = (View) v.getParent();
            int index = mListContainer.indexOfChild(parent);
            String objectId = schools.get(index).id;
            currentUser = AVUser.getCurrentUser();

            if(currentUser != null) {
                try {
                    // createWithoutData builds objects that carry only an objectId. The "school"
                    // pointer is set on that user object, which is saved in the background, and
                    // also on the cached current user, so the local copy reflects the choice at
                    // once.
                    AVUser user = AVObject.createWithoutData(AVUser.class, currentUser.getObjectId());
                    AVObject school = AVObject.createWithoutData("School", objectId);
                    user.put("school", school);
                    currentUser.put("school", school);
                    user.saveInBackground(new SchoolMapSaveCallback(this));

                } catch (AVException e) {
                    e.printStackTrace();
                }

                // The activity result carries the name, the id and type 1. The activity finishes
                // right away, without waiting for the background save.
                Intent intent = new Intent();
                intent.putExtra("school", schoolName);
                intent.putExtra("schoolId", objectId);
                intent.putExtra("type", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                // 提交学校信息到服务器之后就退出了
                getActivity().finish();
            }

        }
    }

    final void addSchoolItem(SchoolItem item, View.OnClickListener l) {
        // Rows can be added from an asynchronous callback after detach, when there is no context
        // to inflate with.
        if(getContext() == null) {
            return;
        }
        View view = View.inflate(getContext(), R.layout.view_school_item, null);
        TextView textView = (TextView) view.findViewById(R.id.item_text);
        textView.setText(item.name);
        textView.setOnClickListener(l);
        mListContainer.addView(view);
    }

    /**
     * Holds a displayed name and the School objectId, and the id stays null until a query result
     * sets it.
     */
    class SchoolItem {
        public CharSequence name;
        public String id;

        public SchoolItem(CharSequence name, String id) {
            this.name = name;
            this.id = id;
        }
    }
}
