/*
 * Rewrites the text field of every symbol layer in the map's current style so labels read a
 * language-specific name property. A language code given at construction, or the device locale
 * when none is given, picks one of the LabelNameKeys lists. Each key becomes a get expression, and
 * coalesce shows the first key the feature actually has.
 */
package com.bramerel.map.impl.label;

import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.layers.SymbolLayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * This class is for modify the label layer, and change the language of map.
 */
public class LabelLayerUpdater {

  private MapboxMap mapboxMap;
  private MapView mapView;
  /**
   * Null or empty means follow the device locale; only the three-argument constructor sets it, and
   * nothing changes it afterwards.
   */
  private String language;

  /**
   * initail LabelLayerUpdater
   */
  public LabelLayerUpdater(MapboxMap mapboxMap, MapView mapView) {
    this.mapboxMap = mapboxMap;
    this.mapView = mapView;
  }

  /**
   * initail LabelLayerUpdater with language code
   */
  public LabelLayerUpdater(MapboxMap mapboxMap, MapView mapView, String language) {
    this.mapboxMap = mapboxMap;
    this.mapView = mapView;
    this.language = language;
  }

  /**
   * update label text.
   */
  public void updateLabels() {
    // Relies on getStyle() returning the loaded style; the expression list is rebuilt for each
    // symbol layer, and every symbol layer gets the same one.
    for (Layer layer : mapboxMap.getStyle().getLayers()) {
      if (layer instanceof SymbolLayer) {
        layer.setProperties(PropertyFactory.textField(Expression.coalesce(resolveNameExpressions())));
      }
    }
  }

  /**
   * change name key
   */
  private Expression[] resolveNameExpressions() {
    // Example: device locale zh_TW gives language zh and country TW, so the traditional keys;
    // zh_CN gives the simplified keys; fr falls through to the plain name key.
    if (language == null || "".equals(language)){//default
      Locale locale = Locale.getDefault();
      String lang = Locale.getDefault().getLanguage();
      if (lang.equals(Locale.US.getLanguage())){ // en, set english map
        return toExpressions(LabelNameKeys.englishNames);
      } else if (lang.equals(Locale.CHINESE.getLanguage())){ // zh(cn, tw, hk)
        if (locale.getCountry().equals(Locale.CHINA.getCountry())){ // cn, set chinese charactor(zh-hans)
          return toExpressions(LabelNameKeys.simplifiedChineseNames);
        } else { // tw, hk set traditional charactor(zh-hant)
          return toExpressions(LabelNameKeys.traditionalChineseNames);
        }
      } else {
        return toExpressions(LabelNameKeys.defaultNames);
      }
    } else { //set different language
      // Explicit codes match case-insensitively and only en, zh-Hans and zh-Hant are recognised,
      // so a code such as zh-CN falls back to the default keys.
      if (language.equalsIgnoreCase("en")){
        return toExpressions(LabelNameKeys.englishNames);
      }else if (language.equalsIgnoreCase("zh-Hans")){
        return toExpressions(LabelNameKeys.simplifiedChineseNames);
      }else if (language.equalsIgnoreCase("zh-Hant")){
        return toExpressions(LabelNameKeys.traditionalChineseNames);
      }else {
        return toExpressions(LabelNameKeys.defaultNames);
      }
    }
  }

  /**
   * Keeps the key order, which becomes the coalesce priority; a feature without name_en or name:en
   * still shows name.
   */
  private Expression[] toExpressions(String[] names) {
    List<Expression> expressions = new ArrayList<>();
    for (String s : names) {
      expressions.add(Expression.get(s));
    }
    return expressions.toArray(new Expression[0]);
  }
}
