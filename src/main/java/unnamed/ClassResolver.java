/*
 * Wraps common reflection lookups and calls so that a failure returns null, or false for
 * setFieldValue, instead of throwing. Each method takes a Throwable array as an out-parameter:
 * when it is non-null, the caught exception is stored in slot 0, so a caller can pass a
 * one-element array to learn why a call failed or pass null to ignore the cause. The lookup
 * methods produce the Class, Constructor, Field and Method objects that newInstance,
 * getFieldValue, setFieldValue and invokeMethod then use.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ClassResolver {
   /**
    * Class.forName initializes the class, so a failing static initializer surfaces as a
    * LinkageError and is reported the same way as a missing class.
    */
   public static Class<?> findClass(String name, Throwable[] errors) {
      try {
         return Class.forName(name);
      } catch (ClassNotFoundException | LinkageError e) {
         // A non-null errors array needs at least one slot; only slot 0 is written, and it is left
         // untouched on success.
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * InvocationTargetException wraps whatever the constructor itself threw. An
    * IllegalArgumentException from mismatched arguments is not caught and propagates.
    */
   public static <T> T newInstance(Constructor<T> constructor, Throwable[] errors, Object... args) {
      try {
         return constructor.newInstance(args);
      } catch (InstantiationException | ExceptionInInitializerError | InvocationTargetException | IllegalAccessException e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * getConstructor sees only public constructors, so a non-public one yields null and a
    * NoSuchMethodException in errors[0].
    */
   public static <T> Constructor<T> findConstructor(Class<T> type, Throwable[] errors, Class<?>... parameterTypes) {
      try {
         return type.getConstructor(parameterTypes);
      } catch (NoSuchMethodException | SecurityException e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * getDeclaredField searches only fields declared by this class, including non-public ones, and
    * never inherited fields.
    */
   public static Field findField(Class<?> type, String name, Throwable[] errors) {
      try {
         return type.getDeclaredField(name);
      } catch (NoSuchFieldException | SecurityException e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * Unlike findMethod, this finds non-public methods but only those declared directly on the
    * type.
    */
   public static Method findDeclaredMethod(Class<?> type, String name, Throwable[] errors, Class<?>... parameterTypes) {
      try {
         return type.getDeclaredMethod(name, parameterTypes);
      } catch (NoSuchMethodException | SecurityException e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * A null result is ambiguous: it also comes back for a field that simply holds null, so check
    * errors[0] to tell the cases apart.
    */
   public static Object getFieldValue(Field field, Object target, Throwable[] errors) {
      try {
         return field.get(target);
      } catch (IllegalAccessException | ExceptionInInitializerError e) {
         if (errors != null) {
            errors[0] = e;
         }
      } catch (NullPointerException e) {
         // only a missing field is an error; a null target just yields null
         if (field == null) {
            throw e;
         }
      }

      return null;
   }

   /**
    * getMethod finds public methods, including inherited ones.
    */
   public static Method findMethod(Class<?> type, String name, Throwable[] errors, Class<?>... parameterTypes) {
      try {
         return type.getMethod(name, parameterTypes);
      } catch (NoSuchMethodException | SecurityException e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * Returns null both on failure and for void methods. InvocationTargetException carries the
    * exception thrown by the invoked method.
    */
   public static Object invokeMethod(Method method, Object target, Throwable[] errors, Object... args) {
      try {
         return method.invoke(target, args);
      } catch (IllegalAccessException | ExceptionInInitializerError | InvocationTargetException e) {
         if (errors != null) {
            errors[0] = e;
         }
      } catch (NullPointerException e) {
         // only a missing method is an error; a null target just yields null
         if (method == null) {
            throw e;
         }
      }

      return null;
   }

   /**
    * Uses the given loader's loadClass, which does not run static initializers, unlike findClass.
    */
   public static Class<?> loadClass(ClassLoader loader, String name, Throwable[] errors) {
      try {
         return loader.loadClass(name);
      } catch (ClassNotFoundException | LinkageError e) {
         if (errors != null) {
            errors[0] = e;
         }

         return null;
      }
   }

   /**
    * Returns true only when the assignment completed. An IllegalArgumentException for a wrong
    * value type is not caught.
    */
   public static boolean setFieldValue(Field field, Object target, Object value, Throwable[] errors) {
      try {
         field.set(target, value);
         return true;
      } catch (IllegalAccessException | ExceptionInInitializerError e) {
         if (errors != null) {
            errors[0] = e;
         }
      } catch (NullPointerException e) {
         // only a missing field is an error; a null target just yields false
         if (field == null) {
            throw e;
         }
      }

      return false;
   }
}
