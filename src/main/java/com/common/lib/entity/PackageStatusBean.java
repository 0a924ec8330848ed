package com.common.lib.entity;

/** Package_Status reply; only parsed, the caller reads no field of it. */
public class PackageStatusBean {
}
