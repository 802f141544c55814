package com.galnovo.tygsmart.uums.response;

/** How many goods lie in the shopping cart and the basket. */
public class CartBasketResponse extends ResponseJson {
    public int shoppingcartCount, basketCount;
}
