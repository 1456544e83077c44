/*
 * Fills the province list from the city-list response and, on a province tap, fills the city list
 * from that province's childrens. The tapped province is kept in a field so a city tap can look up
 * its city by position in the same list. The listener is held only in a field that newInstance
 * sets.
 */
package com.example.chaoyun.videoplayer.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easyder.wrapper.base.view.WrapperDialogFragment;
import com.easyder.wrapper.core.model.BaseVo;
import com.example.chaoyun.R;
import com.example.chaoyun.basic.CommonPresenter;
import com.example.chaoyun.util.HeaderParams;
import com.example.chaoyun.videoplayer.vo.ProvinceCityVo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a city: provinces on the left, the chosen province's cities on the right. Picking a city
 * hands its codes and names to the listener and closes the dialog.
 */
public class WheelViewCityDialog extends WrapperDialogFragment<CommonPresenter> {

    public interface CitySelectListener {
        void selectedItem(String provinceCode, String cityCode, String displayName, String provinceName, String cityName);
    }

    /**
     * Holds the whole response; province taps index its list in the order the names were added.
     */
    private CitySelectListener listener;
    private ProvinceCityVo provinceCityVo;
    /**
     * The province tapped last; city taps read their city from it.
     */
    private ProvinceCityVo.ListBean province;

    public static WheelViewCityDialog newInstance(CitySelectListener listener) {
        WheelViewCityDialog dialog = new WheelViewCityDialog();
        dialog.listener = listener;
        return dialog;
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_wheel_view_city;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ListView lvProvince = getView().findViewById(R.id.lv_province);
        ListView lvCity = getView().findViewById(R.id.lv_city);
        lvProvince.setOnItemClickListener((parent, view, position, id) -> {
            // The row position matches the list because the names were added in its order.
            province = provinceCityVo.list.get(position);
            List<String> names = new ArrayList<>();
            // A province with no childrens gets an empty city list.
            if (province.childrens != null) {
                for (ProvinceCityVo.ListBean.ChildrensBean city : province.childrens) {
                    names.add(city.city_name);
                }
            }
            // A new adapter replaces the previous province's cities.
            lvCity.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        });
        lvCity.setOnItemClickListener((parent, view, position, id) -> {
            ProvinceCityVo.ListBean.ChildrensBean city = province.childrens.get(position);
            // The dialog closes before the listener runs. The display name is the two names joined
            // by one space, so province "A" and city "B" give "A B".
            dismiss();
            listener.selectedItem(province.adcode, city.adcode, province.city_name + " " + city.city_name, province.city_name, city.city_name);
        });
        getView().findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    @Override
    public void loadData(Bundle savedInstanceState) {
        // Until this response arrives both lists are empty, so no tap can happen.
        presenter.postData("api/common/get_city_list.html", new HeaderParams().getParams(), null, ProvinceCityVo.class);
    }

    @Override
    public void showContentView(String url, BaseVo vo) {
        // The null check skips a response that arrives after the view is gone.
        if (url.contains("api/common/get_city_list.html") && getView() != null) {
            provinceCityVo = (ProvinceCityVo) vo;
            List<String> names = new ArrayList<>();
            // A null list leaves the province list empty.
            if (provinceCityVo.list != null) {
                for (ProvinceCityVo.ListBean p : provinceCityVo.list) {
                    names.add(p.city_name);
                }
            }
            ((ListView) getView().findViewById(R.id.lv_province)).setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
        }
    }
}
