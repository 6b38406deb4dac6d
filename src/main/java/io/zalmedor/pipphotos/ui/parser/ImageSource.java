/*
 * ImageSource keeps the string rules for one image site: the site url, title and logo, the list,
 * item and paging rules, and an optional request-header map. It also keeps a list of nested Tabs
 * that carry the same kinds of rules. Both classes are Parcelable and write their fields in one
 * fixed order that the Parcel constructors read back in the same order. The header map, and each
 * tab's variable map, lives both as a Gson JSON string and as a lazily parsed map. handleSubs then
 * lets every tab fill its unset rules from the parent source.
 */
package io.zalmedor.pipphotos.ui.parser;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.theme.StringUtils;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * ImageSource 规则格式
 */
public class ImageSource implements Parcelable {

  /**
   * Gson type token shared by every header and variable parse in both classes; the anonymous
   * subclass keeps the generic Map<String, String> type that a plain class literal would lose.
   */
  public static Type mapType = new TypeToken<Map<String, String>>() {
  }.getType();

  public String title = "";
  public String logo = "";
  public String url = "";
  /**
   * 主页图片列表规则
   */
  public String listImg;
  /**
   * 图片名称规则
   */
  public String itemImgName;

  /**
   * 图片地址规则
   */
  public String itemImgUrl;

  /**
   * 从图片页获取图片地址的规则
   */
  public String itemPageImgUrl;

  /**
   * Parsed header map; once it is non-null the getters use it and ignore itemImgHeaderStr.
   */
  public Map<String, String> itemImgHeader;

  /**
   * 用于解析已保存的headerString
   */
  public String itemImgHeaderStr;

  /**
   * 主页列表页下面的分页链接规则
   */
  public String pageUrl;

  /**
   * 页面总数的规则
   */
  public String totalPage;

  /**
   * 直接翻页取得图片
   */
  public String pageImgUrl;

  /**
   * 下一页按钮的url规则
   */
  public String pageNextUrl;

  /**
   * 最后一页的图片规则
   */
  public String pageTotalImg;

  public List<Tabs> tabs;

  /**
   * Reads fields in exactly the order writeToParcel writes them, so any change to one side must be
   * mirrored in the other. The header arrives as JSON in itemImgHeaderStr and the map stays null
   * until getItemImgHeaderMap parses it.
   */
  public ImageSource(Parcel in) {
    title = in.readString();
    url = in.readString();
    logo = in.readString();
    listImg = in.readString();
    itemImgName = in.readString();
    itemImgUrl = in.readString();
    itemPageImgUrl = in.readString();
    itemImgHeaderStr = in.readString();
    pageUrl = in.readString();
    totalPage = in.readString();
    pageImgUrl = in.readString();
    pageNextUrl = in.readString();
    pageTotalImg = in.readString();
    // Each element was written by writeList through Tabs.writeToParcel, so the Tabs class loader
    // is needed to find its CREATOR.
    tabs = in.readArrayList(Tabs.class.getClassLoader());
  }

  /**
   * Serializes only the map, so it returns null while the header exists solely as
   * itemImgHeaderStr; call getItemImgHeaderMap first, as writeToParcel does. A map holding Referer
   * mapped to x comes out as the JSON object {"Referer":"x"}.
   */
  public String getItemImgHeader() {
    if (itemImgHeader != null) {
      try {
        Gson gson = new Gson();
        String headString = gson.toJson(itemImgHeader);
        return headString;
      } catch (Exception igonre) {
        igonre.printStackTrace();
      }
    }
    return null;
  }

  /**
   * Parses itemImgHeaderStr once and caches it in itemImgHeader, so later edits to the string have
   * no effect. A parse failure is printed and the method returns null.
   */
  public Map<String, String> getItemImgHeaderMap() {
    if (itemImgHeader == null && !StringUtils.INSTANCE.isEmpty(itemImgHeaderStr)) {
      try {
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(itemImgHeaderStr, mapType);
        itemImgHeader = map;
      } catch (Exception igonre) {
        igonre.printStackTrace();
      }
    }
    return itemImgHeader;
  }

  public String getItemImgName() {
    return itemImgName;
  }

  public String getItemImgUrl() {
    return itemImgUrl;
  }

  public String getItemPageImgUrl() {
    return itemPageImgUrl;
  }

  public String getListImg() {
    return listImg;
  }

  public String getLogo() {
    return logo;
  }

  public String getPageImgUrl() {
    return pageImgUrl;
  }

  public String getPageNextUrl() {
    return pageNextUrl;
  }

  public String getPageTotalImg() {
    return pageTotalImg;
  }

  public String getPageUrl() {
    return pageUrl;
  }

  public List<Tabs> getTabs() {
    return tabs;
  }

  public String getTitle() {
    return title;
  }

  public String getTotalPage() {
    return totalPage;
  }

  public String getUrl() {
    return url;
  }

  /**
   * Call this after the source's url and rules are set, because each tab copies the host and any
   * missing rules at the moment of the call and does not see later changes.
   */
  public void handleSubs() {
    if (tabs != null) {
      for (Tabs tab : tabs) {
        tab.setImageSource(this);
      }
    }
  }

  /**
   * Unlike the getters, this writes the map directly and leaves itemImgHeaderStr untouched. Empty
   * input or malformed JSON leaves the previous map in place.
   */
  public void setItemImgHeader(String headerString) {
    if (!StringUtils.INSTANCE.isEmpty(headerString)) {
      try {
        Gson gson = new Gson();
        Map<String, String> map = gson.fromJson(headerString, mapType);
        this.itemImgHeader = map;
      } catch (Exception igonre) {
        igonre.printStackTrace();
      }
    }
  }

  public void setItemImgName(String itemUrlImgName) {
    this.itemImgName = itemUrlImgName;
  }

  public void setItemImgUrl(String itemImgUrl) {
    this.itemImgUrl = itemImgUrl;
  }

  public void setItemPageImgUrl(String itemPageImgUrl) {
    this.itemPageImgUrl = itemPageImgUrl;
  }

  public void setListImg(String listImg) {
    this.listImg = listImg;
  }

  /**
   * Empty input is ignored, so logo keeps its "" default or its previous value.
   */
  public void setLogo(String logo) {
    if (!StringUtils.INSTANCE.isEmpty(logo)) {
      this.logo = logo;
    }
  }

  public void setPageImgUrl(String pageImgUrl) {
    this.pageImgUrl = pageImgUrl;
  }

  public void setPageNextUrl(String pageNextUrl) {
    this.pageNextUrl = pageNextUrl;
  }

  public void setPageTotalImg(String pageTotalImg) {
    this.pageTotalImg = pageTotalImg;
  }

  public void setPageUrl(String pageUrl) {
    this.pageUrl = pageUrl;
  }

  public void setTabs(List<Tabs> tabs) {
    this.tabs = tabs;
  }

  /**
   * Same empty guard as setLogo, so title is never set back to empty or null.
   */
  public void setTitle(String title) {
    if (!StringUtils.INSTANCE.isEmpty(title)) {
      this.title = title;
    }
  }

  public void setTotalPage(String totalPage) {
    this.totalPage = totalPage;
  }

  public void setUrl(String url) {
    if (!StringUtils.INSTANCE.isEmpty(url)) {
      if (!url.endsWith("/")) {
        url = url + "/";
      }

      if (!url.startsWith("http")) {
        url = "http://" + url;
      }
      this.url = url;
    }
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(title);
    dest.writeString(url);
    dest.writeString(logo);
    dest.writeString(listImg);
    dest.writeString(itemImgName);
    dest.writeString(itemImgUrl);
    dest.writeString(itemPageImgUrl);
    // Parses a string-only header into the map first; without this call getItemImgHeader would
    // return null and the header would be lost from the parcel.
    getItemImgHeaderMap();
    dest.writeString(getItemImgHeader());
    dest.writeString(pageUrl);
    dest.writeString(totalPage);
    dest.writeString(pageImgUrl);
    dest.writeString(pageNextUrl);
    dest.writeString(pageTotalImg);
    // writeList stores each tab through its own writeToParcel; the constructor's readArrayList
    // reverses this.
    dest.writeList(tabs);
  }

  /**
   * Parcelable requires this static field by name to rebuild instances from a Parcel.
   */
  public static final Parcelable.Creator<ImageSource> CREATOR =
      new Parcelable.Creator<ImageSource>() {
        @Override
        public ImageSource createFromParcel(Parcel in) {
          return new ImageSource(in);
        }

        @Override
        public ImageSource[] newArray(int size) {
          return new ImageSource[size];
        }
      };

  /**
   * One sub-section of a source, with its own copies of the parent's rule fields, a host taken
   * from the parent url and a map of named variables. Fields left null are filled from the parent
   * by setImageSource.
   */
  public static class Tabs implements Parcelable {

    public String host;
    public Map<String, String> itemImgHeader;
    /**
     * 用于解析已保存的headerString
     */
    public String itemImgHeaderStr;

    public String itemImgName;
    public String itemImgUrl;
    public String itemPageImgUrl;
    public String listImg;
    public String pageImgUrl;
    public String pageNextUrl;
    public String pageTotalImg;
    public String pageUrl;
    public String title;
    public String totalPage;
    public String url;

    /**
     * 变量的JSON字符串
     */
    public String variable;
    /**
     * Cached parse of variable; putVariable keeps the two in step, and only the string form is
     * parcelled.
     */
    public Map<String, String> variableMap;

    /**
     * Mirrors writeToParcel field for field; variableMap and the header map are not parcelled and
     * are rebuilt lazily from their JSON strings.
     */
    public Tabs(Parcel in) {
      host = in.readString();
      title = in.readString();
      url = in.readString();
      listImg = in.readString();
      itemImgName = in.readString();
      itemImgUrl = in.readString();
      itemPageImgUrl = in.readString();
      itemImgHeaderStr = in.readString();
      pageUrl = in.readString();
      totalPage = in.readString();
      pageImgUrl = in.readString();
      pageNextUrl = in.readString();
      pageTotalImg = in.readString();
      variable = in.readString();
    }

    @Override
    public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(host);
      dest.writeString(title);
      dest.writeString(url);
      dest.writeString(listImg);
      dest.writeString(itemImgName);
      dest.writeString(itemImgUrl);
      dest.writeString(itemPageImgUrl);
      // Same step as in the parent: parse a string-only header into the map so that
      // getItemImgHeader has something to write.
      getItemImgHeaderMap();
      dest.writeString(getItemImgHeader());
      dest.writeString(pageUrl);
      dest.writeString(totalPage);
      dest.writeString(pageImgUrl);
      dest.writeString(pageNextUrl);
      dest.writeString(pageTotalImg);
      dest.writeString(variable);
    }

    public static final Parcelable.Creator<Tabs> CREATOR =
        new Parcelable.Creator<Tabs>() {
          @Override
          public Tabs createFromParcel(Parcel in) {
            return new Tabs(in);
          }

          @Override
          public Tabs[] newArray(int size) {
            return new Tabs[size];
          }
        };

    public String getHost() {
      return host;
    }

    public String getItemImgHeader() {
      if (itemImgHeader != null) {
        try {
          Gson gson = new Gson();
          String headString = gson.toJson(itemImgHeader);
          return headString;
        } catch (Exception igonre) {
          igonre.printStackTrace();
        }
      }
      return null;
    }

    public Map<String, String> getItemImgHeaderMap() {
      if (itemImgHeader == null && !StringUtils.INSTANCE.isEmpty(itemImgHeaderStr)) {
        try {
          Gson gson = new Gson();
          Map<String, String> map = gson.fromJson(itemImgHeaderStr, mapType);
          itemImgHeader = map;
        } catch (Exception igonre) {
          igonre.printStackTrace();
        }
      }
      return itemImgHeader;
    }

    public String getItemImgName() {
      return itemImgName;
    }

    public String getItemImgUrl() {
      return itemImgUrl;
    }

    public String getItemPageImgUrl() {
      return itemPageImgUrl;
    }

    public String getListImg() {
      return listImg;
    }

    public String getPageImgUrl() {
      return pageImgUrl;
    }

    public String getPageNextUrl() {
      return pageNextUrl;
    }

    public String getPageTotalImg() {
      return pageTotalImg;
    }

    public String getPageUrl() {
      return pageUrl;
    }

    public String getTitle() {
      return title;
    }

    public String getTotalPage() {
      return totalPage;
    }

    public String getUrl() {
      return url;
    }

    public String getVariable() {
      return variable;
    }

    /**
     * Unlike the header parsing, this has no try/catch, so malformed JSON in variable throws a
     * Gson exception to the caller; putVariable catches it.
     */
    public Map<String, String> getVariableMap() {
      if (variableMap == null && !StringUtils.INSTANCE.isEmpty(variable)) {
        Gson gson = new Gson();
        variableMap = gson.fromJson(variable, mapType);
      }
      return variableMap;
    }

    public String handleUrl(String baseUrl, String endUrl) {
      if (StringUtils.INSTANCE.isEmpty(endUrl)) {
        return "";
      }

      // The length check makes a bare "http" count as a relative path.
      if (endUrl.length() > 4 && endUrl.substring(0, 4).equalsIgnoreCase("http")) {
        return endUrl;
      } else {
        // Drops the leading slash because the host, copied from the parent's normalized url,
        // already ends with "/".
        if (endUrl.startsWith("/")) {
          return getHost() + endUrl.substring(1);
        }
        if (baseUrl.endsWith("/")) {
          return baseUrl + endUrl;
        }

        // If baseUrl contains no slash, index is -1, the prefix is empty and endUrl is returned
        // alone.
        int index = baseUrl.lastIndexOf("/");
        String url = baseUrl.substring(0, index + 1);
        return url + endUrl;
      }
    }

    /**
     * Loads any existing variables first so earlier entries survive. If that parse fails, a fresh
     * map is started instead. A repeated name overwrites its old value, and the map is then
     * re-serialized so variable stays the parcelled form.
     */
    public void putVariable(String variableName, String value) {
      try {
        getVariableMap();
      } catch (Exception igonre) {
        igonre.printStackTrace();
      }
      if (variableMap == null) {
        variableMap = new HashMap<>();
      }

      variableMap.put(variableName, value);

      Gson gson = new Gson();
      variable = gson.toJson(variableMap);
    }

    public void setHost(String host) {
      this.host = host;
    }

    /**
     * The host is always replaced with the parent url. Each rule is copied only when the tab's own
     * value is null, so an empty string counts as set. Title and variable are never inherited.
     */
    public void setImageSource(ImageSource imageSource) {
      setHost(imageSource.getUrl());
      if (getListImg() == null) {
        setListImg(imageSource.getListImg());
      }
      if (getItemImgUrl() == null) {
        setItemImgUrl(imageSource.getItemImgUrl());
      }
      if (getItemPageImgUrl() == null) {
        setItemPageImgUrl(imageSource.getItemPageImgUrl());
      }
      if (getItemImgName() == null) {
        setItemImgName(imageSource.getItemImgName());
      }
      // Parses the tab's own header string first, so an existing string-only header is not
      // overwritten by the parent's.
      getItemImgHeaderMap();
      if (StringUtils.INSTANCE.isEmpty(getItemImgHeader())) {
        imageSource.getItemImgHeaderMap();
        // Copies the parent header through a JSON round trip, so the tab gets its own map and
        // changes to it do not reach the parent's map.
        setItemImgHeader(imageSource.getItemImgHeader());
      }

      if (getPageUrl() == null) {
        setPageUrl(imageSource.getPageUrl());
      }
      if (getTotalPage() == null) {
        setTotalPage(imageSource.getTotalPage());
      }
      if (getPageImgUrl() == null) {
        setPageImgUrl(imageSource.getPageImgUrl());
      }
      if (getPageNextUrl() == null) {
        setPageNextUrl(imageSource.getPageNextUrl());
      }
      if (getPageTotalImg() == null) {
        setPageTotalImg(imageSource.getPageTotalImg());
      }
      if (getUrl() != null && !getUrl().startsWith("http")) {
        setUrl(imageSource.getUrl() + getUrl());
      }
    }

    public void setItemImgHeader(String headerString) {
      if (!StringUtils.INSTANCE.isEmpty(headerString)) {
        try {
          Gson gson = new Gson();
          Map<String, String> map = gson.fromJson(headerString, mapType);
          this.itemImgHeader = map;
        } catch (Exception igonre) {
          igonre.printStackTrace();
        }
      }
    }

    public void setItemImgName(String itemUrlImgName) {
      this.itemImgName = itemUrlImgName;
    }

    public void setItemImgUrl(String itemImgUrl) {
      this.itemImgUrl = itemImgUrl;
    }

    public void setItemPageImgUrl(String itemPageImgUrl) {
      this.itemPageImgUrl = itemPageImgUrl;
    }

    public void setListImg(String listImg) {
      this.listImg = listImg;
    }

    public void setPageImgUrl(String pageImgUrl) {
      this.pageImgUrl = pageImgUrl;
    }

    public void setPageNextUrl(String pageNextUrl) {
      this.pageNextUrl = pageNextUrl;
    }

    public void setPageTotalImg(String pageTotalImg) {
      this.pageTotalImg = pageTotalImg;
    }

    public void setPageUrl(String pageUrl) {
      this.pageUrl = pageUrl;
    }

    public void setTitle(String title) {
      this.title = title;
    }

    public void setTotalPage(String totalPage) {
      this.totalPage = totalPage;
    }

    public void setUrl(String url) {
      this.url = url;
    }

    public void setVariable(String variable) {
      this.variable = variable;
    }

    /**
     * Prints both the string and the parsed forms of the header and the variables, so they can be
     * compared when they differ.
     */
    @Override
    public String toString() {
      return "Tabs{" +
          "host='" + host + '\'' +
          ", itemImgHeader=" + itemImgHeader +
          ", itemImgHeaderStr='" + itemImgHeaderStr + '\'' +
          ", itemImgName='" + itemImgName + '\'' +
          ", itemImgUrl='" + itemImgUrl + '\'' +
          ", itemPageImgUrl='" + itemPageImgUrl + '\'' +
          ", listImg='" + listImg + '\'' +
          ", pageImgUrl='" + pageImgUrl + '\'' +
          ", pageNextUrl='" + pageNextUrl + '\'' +
          ", pageTotalImg='" + pageTotalImg + '\'' +
          ", pageUrl='" + pageUrl + '\'' +
          ", title='" + title + '\'' +
          ", totalPage='" + totalPage + '\'' +
          ", url='" + url + '\'' +
          ", variable='" + variable + '\'' +
          ", variableMap=" + variableMap +
          '}';
    }
  }
}
