package unnamed;

/**
 * What the user chose in the trash dialog: close the open documents of the files, take the files out of
 * the projects that hold them, close the projects moved to the trash, and delete the class files too.
 */
record TrashOptions(boolean closeDocuments, boolean updateProjects, boolean closeProjects,
        boolean deleteClassFiles) {
}
