/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.pelnemex.tortadex.viewmodel.livedata;

public class WorksModel {
}
