/*
 * Declares an empty class with no fields or methods.
 */
package com.example.vongolafamily.ability.inherited.sky;

public class SkyStepHandler {}
