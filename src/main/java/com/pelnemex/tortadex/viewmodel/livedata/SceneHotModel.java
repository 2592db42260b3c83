/*
 * Declares an empty model class with no fields or methods.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

public class SceneHotModel {
}
