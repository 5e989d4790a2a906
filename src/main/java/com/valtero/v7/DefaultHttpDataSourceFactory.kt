/*
 * Declares a class with no members, properties or constructor parameters.
 */
package com.valtero.v7

class DefaultHttpDataSourceFactory
