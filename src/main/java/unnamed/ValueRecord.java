/*
 * Wraps a named JDI type as a TypedValue3 and exposes it through a TypeWrapper2 built once in the
 * constructor. Equality and hashing use the nullable flag, the name and the JdiUtils type name,
 * not the Type object itself.
 */
package unnamed;

import com.sun.jdi.Type;

public class ValueRecord implements TypedValue3 {
    private final String name;
    private final boolean nullable;
    private final TypeWrapper2 typeWrapper;
    private final String descriptor;

public ValueRecord(String name, boolean nullable, Type sourceType) {
this.name=name;
this.nullable=nullable;
this.typeWrapper=new TypeWrapper2(sourceType);
this.descriptor=JdiUtils.typeName(sourceType);
}


@Override
public boolean equals(Object other) {
return(other instanceof ValueRecord&&nullable==((ValueRecord)other).nullable&&HashUtil.pairsEqual(new Object[]{name,((ValueRecord)other).name,descriptor,((ValueRecord)other).descriptor}));
}


@Override
public solsavo.viewer.jgrdi.Type getType() {
return typeWrapper;
}


@Override
public String getName() {
return descriptor;
}


/**
 * Delegates to the wrapper built from the constructor's Type.
 */
public MethodFilter getTypeInfo() {
return typeWrapper.getTypeInfo();
}


@Override
public int hashCode() {
return HashUtil.combineHash(nullable?1:0,new Object[]{name,descriptor});
}


/**
 * Reports the nullable flag passed to the constructor.
 */
@Override
public boolean isConstant() {
return nullable;
}


@Override
public String toString() {
return name;
}
}
