// Stand-in for the maker's framework (com.zsxf.framework): a VIP product from /vip/products.
package com.zsxf.framework.bean;

public class RechageBean {
    private String id;
    private String name;
    private double price;
    private double salePrice;
    private String description;
    private String remark;
    private Integer signType;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public String getDescription() {
        return description;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getSignType() {
        return signType;
    }
}
