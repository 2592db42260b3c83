/*
 * Declares an empty model class with no fields or methods of its own.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

public class LayoutTabsTitleModel {
}
