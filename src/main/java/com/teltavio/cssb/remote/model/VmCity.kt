/*
 * Gson-decoded answer of GET city: name, restricted flag and a description that may be absent.
 */
package com.teltavio.cssb.remote.model

class VmCity(val cityName: String, val isRestricted: Boolean, val cityDesc: String?)
