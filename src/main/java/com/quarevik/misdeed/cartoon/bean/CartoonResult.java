/*
 * An empty class with no fields or methods, so its instances carry no data.
 */
package com.quarevik.misdeed.cartoon.bean;

public class CartoonResult {
}
