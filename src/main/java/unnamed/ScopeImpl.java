package unnamed;

import com.sun.jdi.TypeComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeTest;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ScopeImpl implements Scope {
  private static final List<String> labels;

  private final String memberName;
  private final String signature;
  private final String declaringType;
  private final int ordinal; // -1 matches any ordinal
  private final boolean utility; // utility scopes are never included by other scopes

  static {
    String[] decoded = new String[33];
    int count = 0;
    String encoded = "";
    int key = 97;
    int length = encoded.length();
    int chunkLength = 12; // \f
    boolean secondPart = false;

    // Two encoded blocks: each entry is prefixed by the length of the next one.
    for (int pos = -1; ; ) {
      char[] chars = encoded.substring(++pos, pos + chunkLength).toCharArray();
      if (chars.length < 2) {
        chars[0] ^= 0x7F;
      }

      int charCount = chars.length;

      for (int index = 0; charCount > index; ++index) {
        chars[index] ^= key ^ (index % 7 != 0 ?
                                  index % 7 != 1 ?
                                      index % 7 != 2 ?
                                          index % 7 != 3 ?
                                              index % 7 != 4 ? index % 7 != 5 ? 127 : 3 :
                                              49
                                          : 0x6a :
                                      0x70 :
                                  43 :
                              63);
      }

      decoded[count++] = new String(chars).intern();
      if ((pos += chunkLength) < length) {
        chunkLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart) {
        strings = decoded;
        labels = List.of(decoded[32], decoded[9], decoded[13]);
        break;
      }

      encoded = "";
      key = 74;
      length = encoded.length();
      chunkLength = '\013'; // \u000b
      pos = -1;
      secondPart = true;
    }
  }

  public ScopeImpl(Element xml) throws ParseFailure {
    memberName = XmlHelper.getString(xml, strings[ 1]);
    signature = XmlHelper.getString(xml, strings[ 5]);
    declaringType = XmlHelper.getString(xml, strings[14]);
    ordinal = XmlHelper.getInteger(xml, strings[13]);
    utility = false;
  }

  public ScopeImpl(ThreadContext stackFrameInfo) {
    this(stackFrameInfo.getMethod(), stackFrameInfo.getBottomIndex());
  }

  public ScopeImpl(TypeComponent method, int scopeOrdinal) {
    if (method != null) {
      signature = JdiUtils.getSignature(method);
      memberName = JdiUtils.getName(method);
      declaringType = JdiUtils.declaringTypeName(method);
      utility = declaringType.equals(strings[11]);
    }
    else {
      signature = null;
      memberName = null;
      declaringType = null;
      utility = false;
    }
    ordinal = scopeOrdinal;
  }

  public ScopeImpl(String typeName, String methodName, String methodSig, int scope) {
    memberName = methodName;
    signature = methodSig;
    declaringType = typeName;
    utility = strings[25].equals(declaringType);
    ordinal = scope;
  }

  public static List<String> getLabels() {
    return labels;
  }

  @Override
  public boolean equals(Object other) {
    return (other instanceof ScopeImpl
            && ordinal == ((ScopeImpl)other).ordinal
            && HashUtil.pairsEqual(new Object[]{memberName, ((ScopeImpl)other).memberName,
                                   signature, ((ScopeImpl)other).signature,
                                   declaringType, ((ScopeImpl)other).declaringType}));
  }

  @Override
  public String getID() {
    return ordinal + "" + memberName + "" + signature + "" + declaringType;
  }

  @Override
  public List<String> getTextDescription() {
    String type = declaringType == null ? strings[28] : declaringType;
    String mbr = memberName == null ? strings[4] : memberName;
    String scp = ordinal >= 0 ? String.valueOf(ordinal + 1) : strings[31];
    List<String> result = new ArrayList<>();

    result.add(type);
    result.add(signature == null ? mbr + strings[8] : SignatureParser.formatSignature(signature, mbr, null));
    result.add(scp);
    return result;
  }

  @Override
  public List<String> getTextDescriptionLabels() {
    return labels;
  }

  @Override
  public void getTypesAndMethods(Set<? super String> types, Set<? super MethodData> methods) {
    String type = declaringType == null ? strings[20] : declaringType;
    String mbr = memberName == null ? strings[27] : memberName;

    if (declaringType != null) types.add(type);
    if (signature != null) {
      String methodCast = SignatureParser.formatSignature(signature, memberName, types);
      methods.add(new MethodData(type, mbr, methodCast));
    }
  }

  @Override
  public int hashCode() {
    return HashUtil.combineHash(ordinal, new Object[]{signature, declaringType, memberName});
  }

  @Override
  public boolean includes(Scope that, ScopeTest test) {
    if (that.isUtility()) return false;
    else if (test == ScopeTest.NONE) return true;

    ScopeImpl other = (ScopeImpl)that;

    if (test != ScopeTest.METHOD && ordinal != -1 && ordinal != other.ordinal) {
      return false;
    }
    return ((memberName == null || memberName.equals(other.memberName))
            && (signature == null || signature.equals(other.signature))
            && (declaringType == null || declaringType.equals(other.declaringType)));
  }

  @Override
  public String toString() {
    return strings[6] + declaringType + strings[24] + memberName + strings[17] + signature + strings[18] + ordinal;
  }

  @Override
  public void toXML(Document dom, Element xml) {
    XmlHelper.appendStringIfNotNull(dom, xml, strings[12], memberName);
    XmlHelper.appendStringIfNotNull(dom, xml, strings[23], signature);
    XmlHelper.appendStringIfNotNull(dom, xml, strings[3], declaringType);
    XmlHelper.appendInt(dom, xml, strings[21], ordinal);
  }

  @Override
  public Scope update(Map<String, String> typeRenames, Map<MethodData, String> methodChanges) throws UpdateException {
    String type = typeRenames.get(declaringType);

    if (type == null) type = declaringType;
    else {
      String illegal = SignatureParser.firstTypeName(type, false);

      if (illegal != null) {
        String valid = SignatureParser.firstTypeName(type, true);

        if (valid == null) throw new UpdateException(strings[22] + declaringType + strings[26] + type + strings[15]);
        else throw new UpdateException(strings[7] + declaringType + strings[0] + type + strings[10] + illegal);
      }
      else if (SignatureParser.lookupKeyword(type) != null) {
        throw new UpdateException(strings[7] + declaringType + strings[0] + type + strings[16]);
      }
    }

    String fromType = declaringType == null ? strings[28] : declaringType;
    String methName = memberName == null ? strings[4] : memberName;
    MethodData key = null;

    if (signature != null) {
      String type2 = SignatureParser.formatSignature(signature, memberName, null);

      key = new MethodData(fromType, memberName, type2);
    }
    if (key == null) return null;

    String method = methodChanges.get(key);
    String sig;
    String name;

    if (method == null) {
      sig = signature;
      name = methName;
    }
    else {
      try {
        String[] fields = SignatureParser.parseMethodSignature(method);

        sig = fields[0];
        name = fields[1];
      }
      catch (DescriptorException ex) {
        throw new UpdateException(strings[30] + key.description() + strings[2] + key.declaringType()
                                      + strings[19] + method + strings[29] + ErrorMessages.messageOf(ex));
      }
    }

    if (Objects.equals(declaringType, type)
            && signature.equals(sig)
            && methName.equals(name)) return null;

    return new ScopeImpl(type, name, sig, ordinal);
  }

  @Override
  public boolean isUtility() {
    return utility;
  }

  private static final String[] strings;
}
