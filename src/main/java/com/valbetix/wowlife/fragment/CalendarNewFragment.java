/*
 * Shows a seven-day calendar: a GridView row of weekday and date cells, a pager of day pages from
 * CalendarPagerAdapter, a weather header and a circle indicator that slides under the chosen cell.
 * onCreate gives pageHeights one slot per day and starts a POST for the week's data, whose reply
 * goes to CalendarWeekCallback. parseWeekJson turns such a reply into weatherList, one map per
 * day. onCreateView reuses adapters and data that already exist, so a rebuilt view shows the
 * loaded week at once. selectedIndex, pageHeights and itemWidth are shared by the view setup,
 * updateIndicator and setCalendarHeight.
 */
package com.valbetix.wowlife.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.valbetix.wowlife.activity.R;
import com.valbetix.wowlife.common.ActivityBase;
import com.valbetix.wowlife.util.AppUtils;
import com.valbetix.wowlife.util.ImageLoader;
import com.valbetix.wowlife.adapter.CalendarPagerAdapter;
import com.valbetix.wowlife.application.MyApplication;
import com.valbetix.wowlife.logic.LifeService;
import com.valbetix.wowlife.view.MyScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.umeng.analytics.MobclickAgent;

public class CalendarNewFragment extends Fragment implements ActivityBase {

    private TextView dateText, weekText, temperatureText;
    private ImageView weatherIcon, circleImage;
    FrameLayout calendarParent, stickyLayout, weatherLayout;

    LinearLayout calendarLayout;

    private GridView weekGrid;
    CalendarGridAdapter gridAdapter;

    private Activity activity;

    /**
     * Number of days shown. It sets the grid columns, the pageHeights slots, the loop count in
     * initWeekDays and the divisor for itemWidth.
     */
    private static final int DAY_COUNT = 7;

    /**
     * One map per day as built by parseWeekJson, with keys such as "date", "date_cn", "temp" and
     * "arraylist". The same list is handed to CalendarPagerAdapter, so its order matches pager
     * positions.
     */
    ArrayList<HashMap<String, Object>> weatherList = new ArrayList<HashMap<String, Object>>();
    /**
     * Cells for the grid, each holding "week" and "day" strings, rebuilt from the device clock by
     * initWeekDays.
     */
    private ArrayList<HashMap<String, String>> weekDays = new ArrayList<HashMap<String, String>>();

    /**
     * Width in pixels of one grid column and of the indicator. 0 means it is not yet computed; it
     * is filled once and then kept.
     */
    private int itemWidth;

    private Resources resources;

    ViewPager pager;

    CalendarPagerAdapter pagerAdapter;

    ProgressBar progressBar;

    /**
     * selectedIndex is the day the indicator currently sits under, starting at 0. updateIndicator
     * reads it as the animation start before overwriting it.
     */
    int scrollY, selectedIndex;

    MyScrollView scrollView;

    int stickyOffset;

    /**
     * Measured height of each day page, indexed by pager position; each slot is 0 until
     * setCalendarHeight records one.
     */
    private ArrayList<Integer> pageHeights = new ArrayList<Integer>();

    /**
     * Must run before any set or get, since ArrayList.set and get throw when the list has no slot
     * at the index.
     */
    private void initPageHeights() {
        for (int i = 0; i < DAY_COUNT; i++) {
            pageHeights.add(0);
        }
    }

    private void setPageHeight(int index, int height) {
        pageHeights.set(index, height);
    }

    int getPageHeight(int index) {
        return pageHeights.get(index);
    }

    /**
     * Returns the live list, so callers see the stored heights and can change them.
     */
    public ArrayList<Integer> getPageHeights() {
        return pageHeights;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // updateIndicator decodes its circle bitmaps from these resources.
        resources = MyApplication.getContext().getResources();
        initPageHeights();
        // Started in onCreate rather than onCreateView, so the request is made once per fragment
        // instance and not on each view rebuild.
        requestCalendarWeek();
        AppUtils.log("CalendarNewFragment------>onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        AppUtils.log("CalendarNewFragment------>onCreateView");
        // Inflated with no parent, so no container's layout parameters are applied to the root.
        View view = inflater.inflate(R.layout.fragment_calendar_new, null);

        // 吸顶部分
        stickyLayout = (FrameLayout) view.findViewById(R.id.layout_sticky);

        // 滚动监听
        scrollView = (MyScrollView) view.findViewById(R.id.scrollView);
        scrollView.setOnScrollListener(new ScrollChangeListener(this));

        dateText = (TextView) view.findViewById(R.id.tv_date_cn);
        weekText = (TextView) view.findViewById(R.id.tv_week_cn);
        dateText.setText(AppUtils.getTodayDateCn());
        weekText.setText(AppUtils.getTodayWeekCn());
        // Grid cells come from the device date, not from the server, so the row is filled even
        // before the request returns.
        initWeekDays();
        temperatureText = (TextView) view.findViewById(R.id.tv_temperature);
        weatherIcon = (ImageView) view.findViewById(R.id.img_weather);
        // Before data arrives weatherList is empty, and this leaves the header showing today's
        // date and weekday set just above. After a rebuild it shows the stored day at
        // selectedIndex.
        updateWeather(weatherList, selectedIndex);

        calendarParent = (FrameLayout) view.findViewById(R.id.layout_calendar_parent);

        calendarLayout = (LinearLayout) view.findViewById(R.id.layout_calendar);
        weekGrid = (GridView) view.findViewById(R.id.grid_week_day);
        // 透明的点击背景
        weekGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
        weekGrid.setNumColumns(DAY_COUNT);
        // The adapter is kept across view rebuilds, so its selected cell survives.
        if (gridAdapter == null)
            gridAdapter = new CalendarGridAdapter();
        weekGrid.setAdapter(gridAdapter);
        weekGrid.setOnItemClickListener(new CalendarTabClickListener(this));

        pager = (ViewPager) view.findViewById(R.id.pager);
        // The adapter is made only once data exists. Until then the pager is given a null adapter
        // and shows no pages.
        if (!weatherList.isEmpty() && pagerAdapter == null)
            pagerAdapter = new CalendarPagerAdapter(getChildFragmentManager(), weatherList);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(new CalendarPageChangeListener(this));

        // 日历下方指示线（圆形）
        circleImage = (ImageView) view.findViewById(R.id.img_circle);
        // Example: a 1080 px screen, with 20 dp equal to 60 px at density 3, gives (1080 - 60) / 7
        // = 145 px; integer division drops the remainder.
        if (itemWidth == 0)
            itemWidth = (LifeService.screenWidth - AppUtils.dpToPx(MyApplication.getContext(), 20.0F)) / DAY_COUNT;
        AppUtils.log("------>item_width:" + itemWidth);
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.BOTTOM;
        circleImage.setLayoutParams(flp);
        circleImage.setScaleType(ScaleType.CENTER);

        // 选择页面
        selectPage(selectedIndex);

        // 加载条
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // When the view is rebuilt after the data has loaded, the loading bar is hidden at once.
        if (!weatherList.isEmpty())
            progressBar.setVisibility(View.GONE);

        weatherLayout = (FrameLayout) view.findViewById(R.id.layout_weather);
        // Posting makes the runnable run on the UI thread after onCreateView has returned and the
        // view is attached.
        weatherLayout.post(new CalendarLayoutRunnable(this));

        // 设置calendar box高度
        int calendar_height = getPageHeight(pager.getCurrentItem());
        // Restores the pager height stored for the current day; it is 0 while no height has been
        // recorded for that day.
        FrameLayout.LayoutParams paramPager = (FrameLayout.LayoutParams) pager.getLayoutParams();
        paramPager.height = calendar_height;
        pager.setLayoutParams(paramPager);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // counted once.
        MobclickAgent.onPageStart("CalendarFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CalendarFragment");
    }

    /**
     * 初始化一周的信息
     */
    private void initWeekDays() {

        // Clearing first matters because onCreateView calls this on every view rebuild. Without it
        // the list would grow to 14, then 21 entries, and the grid would show extra cells.
        if (!weekDays.isEmpty()) {
            weekDays.clear();
        }

        Calendar calendar = Calendar.getInstance();
        // today can pass daysInMonth at a month end: with 30 days and today the 29th, the
        // following days show 30, 1, 2, and so on.
        int today = calendar.get(Calendar.DATE);
        int daysInMonth = AppUtils.getDaysInMonth();
        String week = AppUtils.getTodayWeek();

        // Later days step weekIndex and wrap it by remainder over WEEK_NAMES, so the name after
        // the last entry is the first one again.
        int weekIndex = AppUtils.getWeekIndex(week);
        int weekNameCount = WEEK_NAMES.length;

        for (int i = 0; i < DAY_COUNT; i++) {
            HashMap<String, String> map = new HashMap<String, String>();
            // Day 0 uses the week string from AppUtils directly; later days take their names from
            // WEEK_NAMES.
            if (i == 0) {
                map.put("week", week);
                map.put("day", String.valueOf(today));
            } else {
                today += 1;
                weekIndex += 1;
                // With 31 days and today the 30th, loop steps 1, 2 and 3 give 31, then 32 - 31 =
                // 1, then 33 - 31 = 2.
                if (today > daysInMonth) {
                    map.put("week", WEEK_NAMES[weekIndex % weekNameCount]);
                    map.put("day", String.valueOf(today - daysInMonth));
                } else {
                    map.put("week", WEEK_NAMES[weekIndex % weekNameCount]);
                    map.put("day", String.valueOf(today));
                }
            }
            weekDays.add(map);
        }

    } // initWeekDays

    /**
     * 一周日期的网格适配器
     */
    class CalendarGridAdapter extends BaseAdapter {

        /**
         * Grid position drawn highlighted. It starts at 0, so the first day is highlighted until
         * setSelected is called.
         */
        private int selected;

        private CalendarGridAdapter() {
        }

        @Override
        public int getCount() {
            return weekDays.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            WeekDayViewHolder holder;
            // Recycled cells keep their holder in the tag, so findViewById runs only when a cell
            // is first inflated. Inflation uses the attached activity, so the grid must only draw
            // while the fragment is attached.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(
                        R.layout.layout_calendar_grid_item, null);
                holder = new WeekDayViewHolder();
                holder.weekText = (TextView) convertView.findViewById(R.id.tv_week);
                holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
                convertView.setTag(holder);
            } else {
                holder = (WeekDayViewHolder) convertView.getTag();
            }
            HashMap<String, String> map = weekDays.get(position);
            holder.weekText.setText(map.get("week"));
            holder.dayText.setText(map.get("day"));

            // The colour is set on both branches because a recycled cell may still carry the
            // previous cell's colour.
            if (position == getSelected())
                holder.dayText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.white));
            else
                holder.dayText.setTextColor(MyApplication.getContext().getResources().getColor(R.color.black));

            return convertView;
        }

        /**
         * Only stores the value. The grid redraws only when its adapter is notified, and this
         * setter does not notify it.
         */
        public void setSelected(int selected) {
            this.selected = selected;
        }

        private int getSelected() {
            return selected;
        }

        class WeekDayViewHolder {
            TextView weekText, dayText;
        }

    } // CalendarGridAdapter

    /**
     * Slides the circle indicator from the cell at selectedIndex to the cell at position, and
     * cross-fades its colour when the move enters or leaves day 0. anim true marks a call that may
     * skip the colour step when the day is unchanged.
     */
    void updateIndicator(int position, boolean anim) {
        // When itemWidth is still 0, it is computed here with the same sizing as in onCreateView.
        if (itemWidth == 0){
            itemWidth = (LifeService.screenWidth - AppUtils.dpToPx(MyApplication.getContext(), 20.0F)) / DAY_COUNT;
            AppUtils.log("------>item_width:" + itemWidth);
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(itemWidth, LayoutParams.WRAP_CONTENT);
            flp.gravity = Gravity.BOTTOM;
            circleImage.setLayoutParams(flp);
            circleImage.setScaleType(ScaleType.CENTER);
        }
        // 动画持续时间
        int during = 250;
        // Offsets are measured from the circle's laid-out place at column 0. With itemWidth 145,
        // moving from day 2 to day 5 slides from 290 px to 725 px.
        TranslateAnimation animation =
                new TranslateAnimation(itemWidth * selectedIndex, itemWidth
                        * position, 0, 0);
        animation.setDuration(during);
        // Fill-after keeps the circle drawn at the end offset instead of jumping back to column 0
        // when the animation ends.
        animation.setFillAfter(true);
        circleImage.startAnimation(animation);

        // The slide always runs, but a repeat of the current day with anim true stops here, before
        // the colour change and before selectedIndex is updated.
        if (anim && position == selectedIndex)
            return;

        // Both circle bitmaps are decoded anew on each call that reaches this point.
        BitmapDrawable red_cicle = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.datepage_redcircleimage));

        BitmapDrawable blue_cicle = new BitmapDrawable(resources,
                BitmapFactory.decodeResource(resources, R.drawable.datepage_bluecircleimage));

        // Day 0 is shown red and the other days blue. Entering day 0 fades blue to red, leaving it
        // fades red to blue, and moves between other days keep the current image. With
        // selectedIndex already 0 and position 0, as in the first selectPage, the first branch
        // runs and fades to red.
        if (position == 0) {
            //蓝色到红色
            Drawable[] drawable = new Drawable[]{blue_cicle, red_cicle};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawable);
            transitionDrawable.setCrossFadeEnabled(true);
            circleImage.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(during);
        } else if (selectedIndex == 0) {
            //红色到蓝色
            Drawable[] drawable = new Drawable[]{red_cicle, blue_cicle};
            TransitionDrawable transitionDrawable = new TransitionDrawable(drawable);
            transitionDrawable.setCrossFadeEnabled(true);
            circleImage.setImageDrawable(transitionDrawable);
            transitionDrawable.startTransition(during);
        }
        // Updated last because the translation start and the colour choice above need the previous
        // index.
        selectedIndex = position;

    }

    /**
     * Passes anim false, so even re-selecting the current day redoes the colour step.
     */
    final void selectPage(int position) {
        updateIndicator(position, false);
    }

    /**
     * page_index must be a valid index into the list; a null or empty list leaves the header
     * unchanged.
     */
    public void updateWeather(ArrayList<HashMap<String, Object>> weatherList, int page_index) {
        AppUtils.log("initWeather------>page_index:" + page_index);
        if (weatherList != null && weatherList.size() > 0) {
            HashMap<String, Object> map = weatherList.get(page_index);
            dateText.setText((String) map.get("date_cn"));
            weekText.setText((String) map.get("week_cn"));
            temperatureText.setText((String) map.get("temp"));
            String weatherPicNum = (String) map.get("weather_pic_num");
            // The icon is looked up by its number under assets/weather_icon; a value of 3 gives
            // assets/weather_icon/3.png.
            ImageLoader.getInstance().display(weatherIcon, "assets/weather_icon/" + weatherPicNum + ".png");
        }
    } // updateWeather()

    /**
     * 取出每一天的 week 和 day
     */
    public ArrayList<HashMap<String, String>> toWeekDays(ArrayList<HashMap<String, Object>> weatherList) {
        // Builds a new list rather than filling the weekDays field, and returns an empty list, not
        // null, for null or empty input.
        ArrayList<HashMap<String, String>> weekDays = new ArrayList<HashMap<String, String>>();
        if (weatherList != null && weatherList.size() > 0) {
            for (HashMap<String, Object> map : weatherList) {
                HashMap<String, String> newMap = new HashMap<String, String>();
                newMap.put("week", (String) map.get("week"));
                newMap.put("day", (String) map.get("day"));
                weekDays.add(newMap);
            }
            return weekDays;
        } else {
            return weekDays;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the grid adapter, which inflates its cells with this activity's LayoutInflater.
        this.activity = activity;
    }

    /**
     * 获取Calendar Week数据
     */
    private void requestCalendarWeek() {

        AppUtils.log("------>httpRequest_calendar_week()");

        // http api
        String url = "http://mobapi.citylife.example/api/calendar/week";

        RequestParams rParams = new RequestParams();
        // The common parameters go into request headers, not form fields, and the POST carries no
        // other parameters.
        List<BasicNameValuePair> params = AppUtils.getCommonParams();
        for (BasicNameValuePair param : params) {
            rParams.addHeader(param.getName(), param.getValue());
        }

        // A new HttpUtils is made per request, and send returns without waiting for the reply.
        HttpUtils client = new HttpUtils();
        // The response arrives through CalendarWeekCallback, which holds this fragment.
        client.send(HttpRequest.HttpMethod.POST, url, rParams, new CalendarWeekCallback(this));
    }

    /**
     * 解析 week List
     */
    ArrayList<HashMap<String, Object>> parseWeekJson(String json) {
        // Returns an empty list unless "error" is 0. A JSONException from a missing or mistyped
        // field is caught and the days already added are returned, so a failure partway through
        // can yield fewer than seven days.
        ArrayList<HashMap<String, Object>> packageList = new ArrayList<HashMap<String, Object>>();
        try {
            JSONObject root = new JSONObject(json);
            int error = root.getInt("error");
            // 0表示没有错误
            if (error == 0) {
                JSONArray week = root.getJSONArray("week");
                for (int i = 0; i < week.length(); i++) {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    JSONObject object = week.getJSONObject(i);
                    map.put("week", object.getString("week"));
                    map.put("week_cn", object.getString("week_cn"));
                    map.put("date", object.getString("date"));
                    map.put("date_cn", object.getString("date_cn"));
                    map.put("day", object.getString("day"));
                    // weather
                    JSONObject weather_obj = object.getJSONObject("weather");
                    map.put("weather", weather_obj.getString("weather"));
                    map.put("weather_pic_num", weather_obj.getString("weather_pic_num"));
                    map.put("temp", weather_obj.getString("temp"));
                    // rows：每个topic及其中的item
                    ArrayList<HashMap<String, Object>> rowList = new ArrayList<HashMap<String, Object>>();
                    // Topics and their items are flattened into one list: topic A with items a1
                    // and a2, and topic B with b1, become [A, a1, a2, B, b1]. Topic maps hold
                    // "topic_id" and item maps hold "item_id", which tells the two kinds apart.
                    JSONArray rows = object.getJSONArray("rows");
                    for (int j = 0; j < rows.length(); j++) {
                        HashMap<String, Object> topic_map = new HashMap<String, Object>();
                        JSONObject topic_object = rows.getJSONObject(j);
                        topic_map.put("topic_id", topic_object.getString("topic_id"));
                        topic_map.put("title", topic_object.getString("title"));
                        topic_map.put("desc", topic_object.getString("desc"));
                        rowList.add(topic_map);
                        JSONArray item_rows = topic_object.getJSONArray("item_rows");
                        // 一个topic的所有item
                        for (int k = 0; k < item_rows.length(); k++) {
                            JSONObject item_object = item_rows.getJSONObject(k);
                            HashMap<String, Object> item_map = new HashMap<String, Object>();
                            item_map.put("item_id", item_object.getString("item_id"));
                            item_map.put("title", item_object.getString("title"));
                            item_map.put("venue", item_object.getString("venue"));
                            item_map.put("price_desc", item_object.getString("price_desc"));
                            item_map.put("image", item_object.getString("image"));
                            item_map.put("image_color", item_object.getString("image_color"));
                            item_map.put("help_tags", item_object.getString("help_tags"));
                            item_map.put("show_end_tips", item_object.getString("show_end_tips"));
                            item_map.put("zone", item_object.getString("zone"));
                            // wish and do are stored as Integer; every other field is stored as a
                            // String.
                            item_map.put("wish", item_object.getInt("wish"));
                            item_map.put("do", item_object.getInt("do"));
                            item_map.put("time_string", item_object.getString("time_string"));
                            rowList.add(item_map);
                        }
                    }
                    // Stored under "arraylist", the key CalendarPagerAdapter passes on to each
                    // day's page.
                    map.put("arraylist", rowList);
                    packageList.add(map);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return packageList;
    }

    /**
     * 设置calendar box高度
     */
    public void setCalendarHeight(int position, int height) {
        // Every reported height is stored, so a page measured while off screen has its height
        // ready when onCreateView next reads it.
        setPageHeight(position, height);

        // Only the current page resizes the pager, so an off-screen page measuring itself does not
        // change the visible height.
        if (position != pager.getCurrentItem())
            return;

        AppUtils.log("------>CalendarNewFragment\tcalendar_index:" + position);
        AppUtils.log("------>CalendarNewFragment\tcaleandar_height:" + height);
        FrameLayout.LayoutParams paramPager = (FrameLayout.LayoutParams) pager.getLayoutParams();
        paramPager.height = height;
        pager.setLayoutParams(paramPager);
    }

} // class
