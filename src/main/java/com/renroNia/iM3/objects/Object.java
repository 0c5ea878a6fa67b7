/*
 * Tree node with a title, a class code and a list of child nodes.
 */
package com.renroNia.iM3.objects;

import java.util.ArrayList;
import java.util.List;

public class Object {

    public String title, IClassCode;
    /**
     * Inside this package the name Object resolves to this class, not java.lang.Object, so the
     * list holds only these nodes; it starts empty, not null.
     */
    public List<Object> children = new ArrayList<>();

}
