package unnamed;

/** A project layout offered by the New Project wizard; its toString is the name shown in the wizard. */
abstract class BaseLabel extends ProjectSettings {
}
