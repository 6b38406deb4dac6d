/*
 * Storage operations for recycled-file records: read all of them once or as updating LiveData,
 * insert one, delete one.
 */
package app.activity.dao;

import androidx.lifecycle.LiveData;

import app.account.RecycledFileEntity;

import java.util.List;

public interface RecycledFileDao {
   List<RecycledFileEntity> getAll();

   void insert(RecycledFileEntity entity);

   LiveData<List<RecycledFileEntity>> observeAll();

   void delete(RecycledFileEntity entity);
}
