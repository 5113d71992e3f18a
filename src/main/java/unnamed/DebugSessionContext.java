/*
 * Adapts one JDI thread and its stack frames to the viewer's DebugContext, so the viewer can
 * evaluate expressions, build target values, read locals, look up types and invoke methods in the
 * target VM. All of these work on currentContext, a ThreadContext that starts as the frame given
 * to the constructor. adjustForScope can move currentContext to a deeper frame whose variables
 * satisfy a scope test, and restoreDefaultScope moves it back. Deeper frames are wrapped on demand
 * and kept in frameContexts, and the result of each scope search is cached, failed searches
 * included. The string constants used throughout come from a table decoded once in the static
 * initializer.
 */
package unnamed;

import com.sun.jdi.AbsentInformationException;
import com.sun.jdi.ArrayType;
import com.sun.jdi.ClassObjectReference;
import com.sun.jdi.IncompatibleThreadStateException;
import com.sun.jdi.InvalidTypeException;
import com.sun.jdi.Method;
import com.sun.jdi.ObjectReference;
import com.sun.jdi.ReferenceType;
import com.sun.jdi.StackFrame;
import com.sun.jdi.ThreadReference;
import com.sun.jdi.VirtualMachine;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import solsavo.viewer.ViewerException;
import solsavo.viewer.jgrdi.BadArgumentException;
import solsavo.viewer.jgrdi.BadFormatException;
import solsavo.viewer.jgrdi.DebugContext;
import solsavo.viewer.jgrdi.LocalVariable;
import solsavo.viewer.jgrdi.LocalsNotAvailableException;
import solsavo.viewer.jgrdi.NameToValue;
import solsavo.viewer.jgrdi.NoSuchTypeException;
import solsavo.viewer.jgrdi.Scope;
import solsavo.viewer.jgrdi.ScopeAndTest;
import solsavo.viewer.jgrdi.ScopeTest;
import solsavo.viewer.jgrdi.SubValue;
import solsavo.viewer.jgrdi.SubValueTypes;
import solsavo.viewer.jgrdi.Type;
import solsavo.viewer.jgrdi.UnknownTypeException;
import solsavo.viewer.jgrdi.ValueAndType;
import solsavo.viewer.jgrdi.ValueIsNotAClassObjectException;
import solsavo.viewer.jgrdi.WrongStateException;

public class DebugSessionContext implements DebugContext{
	/**
	 * Frame given at construction; restoreDefaultScope always returns currentContext to it.
	 */
	private final ThreadContext defaultContext;
	/**
	 * Frame used by evaluation, locals, getThread and invocation; only adjustForScope and
	 * restoreDefaultScope change it.
	 */
	private ThreadContext currentContext;
	/**
	 * Depth of the deepest frame wrapped so far; adjustForScope continues its walk from
	 * lastFrameIndex + 1, so frames are never wrapped twice.
	 */
	private int lastFrameIndex;
	/**
	 * Frames deeper than the default one, in increasing depth, created lazily by adjustForScope
	 * and reused by later searches.
	 */
	private List<ThreadContext> frameContexts;
	/**
	 * Scope search results; a key mapped to null records a search that found no frame, so
	 * repeating it costs no frame walk.
	 */
	private Map<ScopeAndTest, ThreadContext> scopeContextCache;
	private final JdiTarget session;
	private final boolean dalvikVm;

	/**
	 * Starts with no deeper frames wrapped, so the first scope search begins at the frame just
	 * below the given context's depth.
	 */
	public DebugSessionContext(ThreadContext context, JdiTarget session) {
		defaultContext = context;
		lastFrameIndex = context.getDepth();
		currentContext = context;
		this.session = session;
		this.dalvikVm = session.isDalvik();
	}

    /**
     * Wraps a target-side exception object for a ViewerException; null stays null, so evaluation
     * errors without an exception object still work.
     */
    private static ValueAndType toValueAndType(final ObjectReference reference) {
        if (reference == null) {
            return null;
        }
        return new ValueAndType(new JdiValue(reference), new TypeWrapper2(JdiUtil.typeOf(reference)), false);
    }

	/**
	 * Searches three places in turn: the cache, the frames already wrapped, then new frames down
	 * to the bottom of the stack. On success currentContext moves to the matching frame; on
	 * failure it keeps its previous value.
	 */
	@Override
    public boolean adjustForScope(Scope scope, ScopeTest test) {
        final ScopeAndTest scopeAndTest = new ScopeAndTest(scope, test);
        ThreadContext context; 
        if (scopeContextCache != null) {
            context = scopeContextCache.get(scopeAndTest);
            if (context != null) {
                currentContext = context;
                return true;
            }
            // containsKey tells a cached miss (stored null) apart from a key never searched, since
            // get returns null for both.
            if (scopeContextCache.containsKey(scopeAndTest)) {
                return false;
            }
        }
        // Frames already wrapped are checked before wrapping new ones, so a different scope test
        // can match a frame found in an earlier walk.
        if (frameContexts != null) {
            for (ThreadContext frameContext : frameContexts) {
                if (scope.includes(frameContext.getVariables(), test)) {
                    currentContext = frameContext;
                    if (scopeContextCache == null) {
                        scopeContextCache = new HashMap<ScopeAndTest, ThreadContext>();
                    }
                    scopeContextCache.put(scopeAndTest, frameContext);
                    return true;
                }
            }
        }
        ThreadReference thread = defaultContext.getThread();
        int frameCount = JdiUtil.frameCount(thread);
        if (frameContexts == null) {
            frameContexts = new ArrayList<ThreadContext>();
        }
        // Wraps frames one by one below lastFrameIndex; e.g. with default depth 2 and 5 frames it
        // builds depths 3 and 4, and stops early on the first match, leaving later frames for a
        // later call.
        while (lastFrameIndex + 1 < frameCount) {
            lastFrameIndex++;
            context = new ThreadContext(thread, lastFrameIndex);
            frameContexts.add(context);
            
            if (scope.includes(context.getVariables(), test)) {
                currentContext = context;
                if (scopeContextCache == null) {
                    scopeContextCache = new HashMap<ScopeAndTest, ThreadContext>();
                }
                scopeContextCache.put(scopeAndTest, context);
                return true;
            }
        }
        // Reached only when no frame matched; the null entry makes the next identical request
        // return false at once.
        if (scopeContextCache == null) {
            scopeContextCache = new HashMap<ScopeAndTest, ThreadContext>();
        }
        scopeContextCache.put(scopeAndTest, null);
        return false;

    }

    /**
     * A null reason from the session means invoking and evaluating are allowed on the current
     * thread.
     */
    @Override
    public String canInvokeOrEval() {
        return session.getCannotInvokeReason(getThread());
    }

    @Override
    public solsavo.viewer.jgrdi.Value createNullValue() throws ViewerException {
        return new JdiValue(null);
    }

    /**
     * Delegates to createPrimitiveValue with a fixed type name from the table, whose branch
     * mirrors the text as a target string.
     */
    @Override
    public solsavo.viewer.jgrdi.Value createStringValue(String value) throws ViewerException {
        return createPrimitiveValue(stringTable[30], value);
    }

    /**
     * Picks the mirror by comparing typeName against table entries and parsing value with the
     * matching Java parser; the mirror is created in the VM of the current thread.
     */
    @Override
    public solsavo.viewer.jgrdi.Value createPrimitiveValue(final String typeName,
            final String value) throws ViewerException {

        VirtualMachine vm = getThread().virtualMachine();
        try {
            com.sun.jdi.Value jdiValue;
            if (typeName.equals(stringTable[23])) {
                jdiValue = vm.mirrorOf(Boolean.parseBoolean(value));
            } else if (typeName.equals(stringTable[42])) {
                jdiValue = vm.mirrorOf(Long.parseLong(value));
            } else if (typeName.equals(stringTable[0])) {
                jdiValue = vm.mirrorOf(Integer.parseInt(value));
            } else if (typeName.equals(stringTable[25])) {
                jdiValue = vm.mirrorOf(Short.parseShort(value));
            } else if (typeName.equals(stringTable[27])) {
                // A char value must be exactly one character; longer or empty text is rejected
                // before charAt is reached.
                if (value.length() != 1) {
                    throw new BadFormatException(stringTable[46]);
                }
                jdiValue = vm.mirrorOf(value.charAt(0));
            } else if (typeName.equals(stringTable[21])) {
                jdiValue = vm.mirrorOf(Byte.parseByte(value));
            } else if (typeName.equals(stringTable[31])) {
                jdiValue = vm.mirrorOf(Double.parseDouble(value));
            } else if (typeName.equals(stringTable[29])) {
                jdiValue = vm.mirrorOf(Float.parseFloat(value));
            } else if (typeName.equals(stringTable[34])
                    || typeName.equals(stringTable[24])) {
                jdiValue = vm.mirrorOf(value);
            } else {
                throw new UnknownTypeException(stringTable[6] + typeName
                        + stringTable[35]);
            }
            return new JdiValue(jdiValue);
        } catch (final NumberFormatException e) {
            final String message = ErrorMessages.messageOf(e);
            throw new BadFormatException(stringTable[15] + message);
        } catch (final RuntimeException e) {
            throw new ViewerException(ErrorUtils.shortExceptionName(e), e);
        }
    }

    /**
     * Evaluates in currentContext, so a preceding adjustForScope decides which frame's variables
     * the expression sees.
     */
    @Override
    public ValueAndType evaluate(final String expression,
            final solsavo.viewer.jgrdi.Value contextObjectNativeRawValue,
            final NameToValue[] namedTempRawValues, final solsavo.viewer.jgrdi.Value throwBackValue,
            Type throwBackExceptionType, final boolean translatePrimNumbers,
            final int translateStringIfLongerThan) throws ViewerException {

        com.sun.jdi.Value resultValue;
        com.sun.jdi.Type resultType;
        final boolean prettyIncreased;

        try {
            ClassObjectReference contextClassObjectRef = null;
            // A context value, when given, must be a class object in the target; anything else is
            // rejected with its description.
            if(contextObjectNativeRawValue != null) {
                final com.sun.jdi.Value jdiValue = (com.sun.jdi.Value) contextObjectNativeRawValue.getNativeValue();
                if(jdiValue instanceof ClassObjectReference == false) {
                    final String properJdiValueText = JdiUtil.describe(jdiValue);
                    throw new ValueIsNotAClassObjectException(stringTable[40]
                                + properJdiValueText + stringTable[17]);
                }

                contextClassObjectRef = ((ClassObjectReference) jdiValue);
            }

            // Named temporaries keep their order and are passed as raw JDI values taken from each
            // value's native form.
            NamedValue jdiNamedTempValues[] = null;
            if (namedTempRawValues != null) {
                jdiNamedTempValues = new NamedValue[namedTempRawValues.length];
                for (int x=0; x < namedTempRawValues.length; x++) {
                    jdiNamedTempValues[x] = new NamedValue(namedTempRawValues[x].name(),
                                (com.sun.jdi.Value) namedTempRawValues[x].value()
                                            .getNativeValue());
                }                    
            }

            // Lets the evaluator load classes the expression refers to.
            EnumSet<EvalOption> options = EnumSet.of(EvalOption.FORCE_CLASS_LOADING);

            ValueInfo result = EvaluatorFactory.evaluate(
                    null,
                    expression,
                    currentContext,
                    getThread().virtualMachine(),
                    session, 
                    null,
                    contextClassObjectRef,
                    jdiNamedTempValues,
                    false,
                    false,
                    options,
                    session.describeThread(currentContext.getThread()),
                    null, 
                    session.getEvalSettings(), 
                    stringTable[45],
                    stringTable[32],
                    null);
            resultValue = result.getValue();
            resultType = result.getType();

            // The result is marked as needing parentheses unless the evaluator flagged that it
            // does not.
            prettyIncreased = result.hasFlag(EvalFlag.DONT_NEED_PAREN) == false;
        }
        catch(Throwable e) {
            final String exceptionDesc = String.valueOf(e);
            throw new ViewerException(stringTable[22]
                       + exceptionDesc, e);
        }
        try{
            // Exceptions raised in the target and evaluation errors come back as special result
            // values; both become ViewerException with the expression in the message and the
            // exception object attached.
            if (resultValue instanceof EvalValueException) {
                throw new ViewerException(((EvalValueException) resultValue).getDescription() + stringTable[8] + expression + stringTable[36],
                                                               null,
                                             toValueAndType(((EvalValueException) resultValue).getExceptionObject()));
        }
         }
        catch(Throwable theException){
            throw theException;
        }
        try{
            if (resultValue instanceof EvalErrorException) {
                   throw new ViewerException(((EvalErrorException) resultValue).getDescription() + stringTable[12] + expression + stringTable[26],
                                                      null,
                                    toValueAndType(((EvalErrorException) resultValue).getExceptionObject()));
        }
         }
        catch(Throwable theException){
            throw theException;
        }

        
        final ValueAndType valueAndType = new ValueAndType(new JdiValue(resultValue), 
                    new TypeWrapper2(resultType),
                    prettyIncreased);
        return valueAndType;
    }

	/**
	 * Returns null when the current frame has no declaring type or when that type's name equals a
	 * fixed table entry.
	 */
	@Override
	public Type getContextClass() {
	    ReferenceType referenceType = currentContext.getDeclaringType();
	    if(referenceType == null) {
	        return null;
	    }
	    if (referenceType.name().equals(stringTable[14])) {
	        return null;
	    }
	    return new TypeWrapper2(referenceType);
	}

    @Override
    public Scope getContextScope() {
        return currentContext.getVariables();
    }
	
	public JdiTarget getSession(){
		
		return session;
	}
	
	/**
	 * Checks run in order: no context, no frame, invalid frame, frame without locals; these
	 * failures pass true as the second argument, while missing debug info and runtime errors from
	 * the JDI call pass false.
	 */
	@Override
    public LocalVariable[] getLocalVariables() throws LocalsNotAvailableException {
	    if(currentContext == null) {
	        throw new LocalsNotAvailableException(stringTable[19], true);
	    }
	    final StackFrame frame = currentContext.getStackFrame();
	    if (frame == null) {
            throw new LocalsNotAvailableException(stringTable[20], true);
        }
	    if (FrameUtil.isInvalid(frame)) {
            throw new LocalsNotAvailableException(stringTable[20], true);
        }
	    
        if (FrameUtil.hasNoLocals(frame)) {
	        throw new LocalsNotAvailableException(stringTable[7], true);
        }
	    
	    List<com.sun.jdi.LocalVariable> jdiVariables = null;
        try {
            jdiVariables = frame.visibleVariables();
        } catch (final AbsentInformationException e) {
            throw new LocalsNotAvailableException(stringTable[33], false);
        } catch (final RuntimeException e) {
            throw new LocalsNotAvailableException(ErrorUtils.longExceptionName(e), false);
        }
        // Keeps the frame's visible variable order; each JDI variable is wrapped one to one.
        final LocalVariable[] result = new LocalVariable[jdiVariables.size()];
        for (int x = 0; x < jdiVariables.size(); x++) {
            com.sun.jdi.LocalVariable jdiVariable = jdiVariables.get(x);
            result[x] = new LocalVariableWrapper(jdiVariable);
        }
        return result;
	}
	@Override
	public int getTargetMajorVersionNumber() {
		return session.getTargetMajorVersion();
	}
	public ThreadReference getThread(){
		return currentContext.getThread();
	}
	
	/**
	 * Prefers a class the VM has already loaded and falls back to asking the session to load it by
	 * name.
	 */
	@Override
    public Type getType(final String name) throws NoSuchTypeException {
       
 	  final List<ReferenceType> classesByName = getThread().virtualMachine().classesByName(name);
        if (classesByName.isEmpty() == false) {
           
            // When several loaded classes share the name, the first one in the VM's list is used.
            final ReferenceType referenceType= classesByName.get(0);
            
            // A non-array type that is not yet initialized is handed to the session to load, but
            // the reference found above is still the one returned.
            if (!(referenceType instanceof ArrayType)  
                  && !JdiUtil.isInitialized(referenceType)) {
                // not ready yet, let the session load it first
                session.loadType(name, getThread());
            }
            return new TypeWrapper2(referenceType);
        }

        // A null result from the session means the type could not be found or loaded.
        ReferenceType refType = session.loadType(name, getThread());
        if (refType != null) {
            return new TypeWrapper2(refType);
        } 
         else
           throw new NoSuchTypeException(stringTable[5] + name + stringTable[3]);
}

	/**
	 * Reads from the current frame; returns null when there is no context or frame, or when
	 * reading the variable throws anything.
	 */
	@Override
	public solsavo.viewer.jgrdi.Value getValue(final LocalVariable variable) {
	    if (currentContext == null) {
            return null;
        }
	    
	    final StackFrame frame = currentContext.getStackFrame();
	    if (frame == null) {
	        return null;
	    }
	    try {
	    	com.sun.jdi.Value jdiValue = frame.getValue((com.sun.jdi.LocalVariable) variable.getNativeLocalVariable());
	    	return new JdiValue(jdiValue);
	    }
	    catch (final Throwable e) {	    	
	    		return null;
        }
	}
	
	/**
	 * Runs a constructor, static method or instance method on the current thread. A non-null
	 * jdiClass selects the class paths (constructor if the method is one), otherwise the call goes
	 * to jdiObject.
	 */
	public com.sun.jdi.Value invoke(com.sun.jdi.ClassType jdiClass,
            final ObjectReference jdiObject, final Method jdiMethod,
            final List<? extends com.sun.jdi.Value> jdiArguments,
            final boolean jdiSingleThreaded) throws ViewerException {
        
         // Both checks run before prepareInvoke, so a refused call never needs finishInvoke.
         final String cantInvokeReason = session.getCannotInvokeReason(getThread());
        if (cantInvokeReason != null) {
            throw new WrongStateException(stringTable[16] + cantInvokeReason);
        }
        if (session.isBusy()) {
            throw new WrongStateException(stringTable[10]);
        }

        
        final ThreadReference thread = getThread();
        // The state returned here must be handed back to finishInvoke once the call ends.
        final Object invokeState = session.prepareInvoke(stringTable[9], thread);
       
        // Every invocation starts with INVOKE_SINGLE_THREADED, so other target threads are not
        // resumed during the call.
        int jdiInvokeOptionFlags = ObjectReference.INVOKE_SINGLE_THREADED;
        com.sun.jdi.Value jdiResult = null;       
          com.sun.jdi.ObjectReference objectRef=null;
           
        try {
            if (jdiClass != null) {
                if (jdiMethod.isConstructor()) {
                    objectRef = jdiClass.newInstance(thread,
                        jdiMethod, jdiArguments, jdiInvokeOptionFlags);
                }
                else {
                    jdiResult = jdiClass.invokeMethod(thread, jdiMethod,
                       jdiArguments, jdiInvokeOptionFlags);
                }
            }
            else {
                if (jdiSingleThreaded) {
                    jdiInvokeOptionFlags |= ObjectReference.INVOKE_NONVIRTUAL;
                }
                jdiResult = jdiObject.invokeMethod(thread, jdiMethod,
                       jdiArguments, jdiInvokeOptionFlags);
            }
        }
        catch (final InvalidTypeException e) {
            final String message = ErrorMessages.messageOf(e);
            throw new BadArgumentException(stringTable[37] + message);
        } catch (final IncompatibleThreadStateException e) {

            final String message = ErrorMessages.messageOf(e);
            throw new WrongStateException(stringTable[41] + message);
        } 
        catch (final Exception e) {
            final String message = String.valueOf(e);
            throw new ViewerException(stringTable[43] + message, e);
    	}
        finally {
            if (invokeState != null) {
                session.finishInvoke(thread, invokeState);
            }
        }
         // A constructor call yields the new object; other calls yield the method's return value,
         // which can be null.
         if (objectRef != null) {
        	 return objectRef;
             }
        return jdiResult;
    }
	
	
	/**
	 * Cache and wrapped frames are kept, so scope searches after this call stay cheap.
	 */
	@Override
	public void restoreDefaultScope() {
		currentContext = defaultContext;
	}
	
    /**
     * Returns null unless the name ends with the table suffix; otherwise drops the last two
     * characters, e.g. a 10-character name gives its first 8.
     */
    @Override
    public String getArrayElementTypeName(final String arrayTypeName) {
        if (arrayTypeName.endsWith(stringTable[44]) == false) {
            return null;
        }
        return arrayTypeName.substring(0, arrayTypeName.length() - 2);
    }
    
    /**
     * Any name outside the eight names collected in the static initializer counts as an object
     * type.
     */
    @Override
    public boolean isObjectName(final String typeName) {
        return nonObjectNames.contains(typeName) == false;
    }

    @Override
    public boolean isArrayName(final String typeName) {
        return typeName.endsWith(stringTable[39]);
    }

    @Override
    public boolean isDalvikVM() {
        return dalvikVm;
    }
    
    /**
     * This context exposes no sub-values: a single lookup gives null, a range gives an empty list,
     * and the length is zero.
     */
    @Override
    public SubValue getSubValue(final solsavo.viewer.jgrdi.Value value,
           final EnumSet<SubValueTypes> options,
           final String index) {
        return null;
    }

    @Override
    public List<SubValue> getSubValues(final solsavo.viewer.jgrdi.Value value,
            final EnumSet<SubValueTypes> options,
            final BigInteger indexOffset,
            final int maxCount) {
        return Collections.emptyList();
    }

    @Override
    public BigInteger getSubValuesLength(final solsavo.viewer.jgrdi.Value value, 
            final EnumSet<SubValueTypes> options,
            final BigInteger infinityPredetermined) {
        return BigInteger.ZERO;
    }       
    
    @Override
    public int getLanguage() {
        return 3;
    }


    /**
     * Filled once by the static initializer from eight table entries; isObjectName reads it.
     */
    private static final Collection<String> nonObjectNames;
    private static final String[] stringTable;

    /**
     * Strings of two or more characters pass through unchanged; a one-character string has its
     * character XORed with 104 before decoding.
     */
    private static char[] toCharBuffer(final java.lang.String _str) {
        char[] _buff;
        if(_str.length() >= 2) {
            _buff = _str.toCharArray();
        }
        else {
          char[] _tmp = _str.toCharArray();
          _tmp[0] = (char) (_tmp[0] ^ (char) 104);
          _buff = _tmp;
        }
        return _buff;
    }

    /**
     * XORs each character with mask ^ key, where the key cycles through seven values by index
     * modulo 7; e.g. with mask 9 at index 0 the character is XORed with 9 ^ 95 = 86. The buffer is
     * changed in place and the result is interned.
     */
    private static java.lang.String buildString(final int _mask1, final char[] _buff) {      
      final int _len = _buff.length;      
      char[] _tmp = _buff;      
      int _mask = _mask1;      
      for(int _i=0; _len > _i;_i++) {        
        final int _key;
        switch (_i % 7) {
        case 0:
            _key = 95;
            break;
        case 1:
            _key = 59;
            break;
        case 2:
            _key = 67;
            break;
        case 3:
            _key = 112;
            break;
        case 4:
            _key = 112;
            break;
        case 5:
            _key = 74;
            break;
        default:
            _key = 104;
            break;
        }
        _tmp[_i] = (char) (_tmp[_i] ^ (_mask ^ _key));
      }
      return new String(_tmp).intern();
    }

    // Decodes the string table: two encoded blocks, each a run of
    // length-prefixed chunks, the first decoded with mask 9, the second with 19.
    static {
        // Entries are stored in decoding order, so each stringTable index used above refers to one
        // fixed position here.
        final String[] strings = new String[47];
        int ofset = 0;
        String str = "";
        int lenOffset = str.length();
        int chunkLength = 3;
        int position = -1;
        int mask = 9;
        // Each pass takes the next chunk of chunkLength characters; when text remains after it,
        // the character there gives the next chunk's length, and the increment at the top of the
        // loop steps past that length character.
        while (true) {
            position++;
            final String str1 = str.substring(position, position + chunkLength);
            strings[ofset++] = buildString(mask, toCharBuffer(str1));
            position += chunkLength;
            if (position < lenOffset) {
                chunkLength = str.charAt(position);
                continue;
            }
            // After the first block ends, the loop restarts on the second block with chunk length
            // 10 and mask 19; ending the second block stops the loop.
            if (mask == 19) {
                break;
            }
            str = "";
            lenOffset = str.length();
            chunkLength = 10;
            position = -1;
            mask = 19;
        }
        stringTable = strings;
        
        // A HashSet gives constant-time lookups for isObjectName.
        final Collection<String> nonObjectNamesll = new HashSet<String>(
                Arrays.asList(
                    stringTable[13],
                    stringTable[38],
                    stringTable[18],
                    stringTable[2],
                    stringTable[1],
                    stringTable[28],
                    stringTable[4],
                    stringTable[11]
                    )
                );
        nonObjectNames = nonObjectNamesll;
    }

}
