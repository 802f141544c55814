/*
 * Empty class: no fields, no methods and only the default constructor.
 */
package com.galnovo.vdoortr.models;

public class ENTRY {
}
