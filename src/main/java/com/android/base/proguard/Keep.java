package com.android.base.proguard;

/**
 * Marks classes whose members are read by reflection (Gson, JavaScript) and must keep their names.
 */
public interface Keep {
}
